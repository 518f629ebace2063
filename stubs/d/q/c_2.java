// Stand-in for Kotlin's Charsets under its shrunk name: the fields hand on to kotlin-stdlib's.
package d.q;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class c_2 {
    public static final Charset a = Charsets.UTF_8;
    public static final Charset b = Charsets.UTF_16;

    private c_2() {
    }
}
