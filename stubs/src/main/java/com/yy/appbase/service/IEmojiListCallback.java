// Stand-in for the emoji list callback handed to the album page.
package com.yy.appbase.service;

public interface IEmojiListCallback extends IFeatchEmojiListCallback {
}
