// Stand-in for the server's list of friends found in the address book.
package com.yy.appbase.service.model;

import java.util.List;

public class ContactFriendList {
    public List<Long> uids;
}
