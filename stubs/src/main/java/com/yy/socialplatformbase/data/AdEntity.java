// Stand-in for a loaded advertisement.
package com.yy.socialplatformbase.data;

/** A loaded ad; ads are not available here, so none is ever made. */
public class AdEntity {
}
