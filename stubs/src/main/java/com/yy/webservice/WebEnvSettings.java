// Stand-in for the settings of a web page to open.
package com.yy.webservice;

public class WebEnvSettings {
    /** The page to load. */
    public String url;
}
