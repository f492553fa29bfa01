// Stand-in for one profile label as the server config sends it.
package com.yy.appbase.unifyconfig.config.data;

public class ProfileLabel {
    public String id;
    public String name;
}
