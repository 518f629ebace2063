#!/usr/bin/env bash
# Android steps of the Maven build, run from pom.xml in the project folder:
#   resources FRAMEWORK_RES  unpack the AARs Maven resolved (target/aars-*.txt) and run aapt once
#   native JAVA_HOME         build the native stand-in library stubs/native/*.c into target/native
set -euo pipefail
target=target

case "$1" in
resources)
    rm -rf "$target/aars" "$target/generated-sources/aapt"
    mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"
    res=(-S src/main/res)
    packages=(com.cyroren.unity com.ixtafen.common com.tjbaobao.framework)
    unpack() { # aar-list classes-folder
        local list n=0 aar dir
        list=$(cat "$1" 2>/dev/null || true)
        IFS=: read -ra aars <<< "$list"
        for aar in "${aars[@]}"; do
            [ -n "$aar" ] || continue
            n=$((n + 1))
            dir="$target/aars/$(basename "$aar" .aar)"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
            done
            if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
                # Debian's aapt does not know the <id name="x"/> shorthand
                { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
                res+=(-S "$dir/res")
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        done
    }
    unpack "$target/aars-main.txt" "$target/classes"
    unpack "$target/aars-test.txt" "$target/test-classes"
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
        -I "$2" --extra-packages "$extra" -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
    ;;
native)
    mkdir -p "$target/native"
    sources=(stubs/native/*.c)
    [ -f "${sources[0]}" ] || exit 0
    gcc -shared -fPIC -O2 -Wall -I "$target/native-headers" -I "$2/include" -I "$2/include/linux" \
        "${sources[@]}" -o "$target/native/libunity-agent.so"
    ;;
esac
