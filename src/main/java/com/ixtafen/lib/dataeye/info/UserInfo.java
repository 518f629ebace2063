/*
 * Holds user identifier strings and two integer attributes, and exports them into a Bundle. Unlike
 * PageInfo, the identifiers start as null, so addBundle stores null under each key not set
 * beforehand, while sex and age default to 0.
 */
package com.ixtafen.lib.dataeye.info;

import android.os.Bundle;

public final class UserInfo {
    private String uuid;
    private String oaid;
    private String vaid;
    private String aaid;
    private String gaid;
    private int sex;
    private int age;

    public UserInfo() {
    }

    public String getUuid() {
        return uuid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public String getGaid() {
        return gaid;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Fills the caller's bundle and returns it. A reader calling getString on an unset identifier
     * key gets null back, not an empty string.
     */
    public Bundle addBundle(Bundle bundle) {
        bundle.putString("bqUuid", uuid);
        bundle.putString("bqOaid", oaid);
        bundle.putString("bqVaid", vaid);
        bundle.putString("bqAaid", aaid);
        bundle.putString("bqGaid", gaid);
        bundle.putInt("bqSex", sex);
        bundle.putInt("bqAge", age);
        return bundle;
    }
}
