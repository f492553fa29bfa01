// Stand-in for the svgaplayer library's SVGAVideoEntity (a loaded animation; this stand-in has no frames).
package com.opensource.svgaplayer.hago;

public class SVGAVideoEntity {
}
