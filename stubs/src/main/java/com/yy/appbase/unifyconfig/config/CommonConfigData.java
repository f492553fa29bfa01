// Stand-in for the values of the common server config.
package com.yy.appbase.unifyconfig.config;

public class CommonConfigData {
    public boolean canShowPartyGameTabInImPage = true;
    /** 1 shows the contact quiz entry. */
    public int contactQuizSwitch;
    /** Whether the match entrance shows in the chat page. */
    public boolean matchGenderSwitch = true;
}
