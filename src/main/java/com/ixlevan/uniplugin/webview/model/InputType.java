/*
 * Maps a file-picker accept type to an enum constant with a request code, and maps a request code
 * back to its constant. Both lookups scan values() in declaration order and return null when
 * nothing matches.
 */
package com.ixlevan.uniplugin.webview.model;

import android.text.TextUtils;

public enum InputType {

   All("*/*", "*/* \u6240\u6709\u6587\u4ef6", 120),
   CaptureImage("image", "image/* \u76f8\u673a\u62cd\u7167", 121),
   Audio("audio", "audio/* \u76f8\u673a\u5f55\u97f3", 122),
   Video("video", "video/* \u76f8\u673a\u5f55\u5c4f", 123);

   private String value;
   private String desc;
   private int requestCode;

   InputType(String value, String desc, int requestCode) {
      this.value = value;
      this.desc = desc;
      this.requestCode = requestCode;
   }

   public String getValue() {
      return this.value;
   }

   /**
    * Enum constants are single shared instances, so any setter changes this field for every caller
    * that uses the constant.
    */
   public void setValue(String value) {
      this.value = value;
   }

   public String getDesc() {
      return this.desc;
   }

   public void setDesc(String desc) {
      this.desc = desc;
   }

   public int getRequestCode() {
      return this.requestCode;
   }

   public void setRequestCode(int requestCode) {
      this.requestCode = requestCode;
   }

   /**
    * Substring match, so the first constant whose value appears anywhere in the input wins. For
    * example, "image/png" contains "image" and gives CaptureImage. Empty or null input gives null.
    */
   public static InputType getInputType(String value) {
      if (!TextUtils.isEmpty(value)) {
         InputType[] types = values();

         for(int i = 0; i < types.length; ++i) {
            InputType type = types[i];
            if (value.contains(type.getValue())) {
               return type;
            }
         }
      }

      return null;
   }

   /**
    * Exact match on the request code. An unknown code such as 124 gives null.
    */
   public static InputType getInputType(int requestCode) {
      InputType[] types = values();

      for(int i = 0; i < types.length; ++i) {
         InputType type = types[i];
         if (requestCode == type.getRequestCode()) {
            return type;
         }
      }

      return null;
   }
}
