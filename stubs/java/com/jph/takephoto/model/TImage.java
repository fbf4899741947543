// Stand-in for the TakePhoto library's com.jph.takephoto.model.TImage (the picked image model),
// which can't be had: the first commit's CompressImage interface names the type only.
package com.jph.takephoto.model;

public class TImage {
}
