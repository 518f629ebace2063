/*
 * Message decoded from native data. reader takes one int, type, then five strings: res_value,
 * res_keep, key, key_sub and position. Strings are stored as returned, so any of them may be null.
 * Here position is a string, while in MsgDeepLevel it is an int.
 */
package com.ixtafen.mcase.master.info;

import com.ew.unity.android.NativeData;
import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;

public final class MsgDeepRes implements NativeData {
    private int type;
    private String res_value;
    private String res_keep;
    private String key;
    private String key_sub;
    private String position;

    public int getType() {
        return type;
    }

    public String getRes_value() {
        return res_value;
    }

    public String getRes_keep() {
        return res_keep;
    }

    public String getKey() {
        return key;
    }

    public String getKey_sub() {
        return key_sub;
    }

    public String getPosition() {
        return position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRes_value(String res_value) {
        this.res_value = res_value;
    }

    public void setRes_keep(String res_keep) {
        this.res_keep = res_keep;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKey_sub(String key_sub) {
        this.key_sub = key_sub;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public void writer(NativeDataWriter nativeDataWriter) {

    }

    @Override
    public void reader(NativeDataReader reader) {
        // type comes first in the stream. Moving this read would turn every later string read into
        // a misread.
        type = reader.readInt();
        res_value = reader.readString();
        res_keep = reader.readString();
        key = reader.readString();
        key_sub = reader.readString();
        position = reader.readString();
    }
}
