// Stand-in for the Unity engine's player lifecycle listener: the two callbacks a host activity implements.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
