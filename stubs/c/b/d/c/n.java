// Stand-in for the TopOn SDK's ad error (shrunk name): a code and a message.
package c.b.d.c;

public class n {
    private final String code;
    private final String msg;

    public n(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String a() {
        return code;
    }

    public String b() {
        return msg;
    }
}
