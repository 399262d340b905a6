/*
 * Measures and trims strings by display width, counting characters 1 to 127 as half a unit and
 * every other character, NUL included, as a full unit. stringLength rounds that width up,
 * limitedString cuts a string down to a given width, and combineList joins strings with a
 * separator.
 */
package com.selnevo.coacholupload.utils;

import java.util.List;

public class StringUtils {
  // 获取字符串中的ASCII字符数
  public static int charCount(String text) {
    // NUL (code 0) is not counted, so it weighs as a full-width character elsewhere.
    int count = 0;
    if (text != null) {
      for (int i = 0; i < text.length(); i++) {
        char current = text.charAt(i);
        if (current > 0 && current < 128) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * 用指定的分隔符链接list中的字符串
   *
   * @param list 要链接的字符串列表
   * @param separator 分隔符
   * @return 链接后的字符串
   */
  public static String combineList(List<String> list, String separator) {
    StringBuilder builder = new StringBuilder();
    // An empty list gives an empty string; a null list throws.
    for (int i = 0; i < list.size(); i++) {
      if (i > 0) {
        builder.append(separator);
      }
      builder.append(list.get(i));
    }
    return builder.toString();
  }

  /**
   * 获取一个限制长度的字符串
   *
   * @param text 要获取的字符串
   * @param limitLength 限制长度
   * @return 限制长度后的字符串
   */
  public static String limitedString(String text, int limitLength) {
    if (text == null || stringLength(text) <= limitLength || limitLength < 0) {
      return text;
    }
    int charLength = 0;
    int index = 0;
    // Counts half-units (1 for codes 1 to 127, 2 otherwise) until the total passes limitLength *
    // 2, then drops the character that crossed: "abcdef" with limit 2 stops after e at 5 > 4 and
    // returns "abcd".
    while (charLength <= limitLength * 2 && index < text.length()) {
      char current = text.charAt(index++);
      charLength = charLength + (current > 0 && current < 128 ? 1 : 2);
    }
    return text.substring(0, index - 1);
  }

  // 获取字符串长度
  public static int stringLength(String text) {
    if (text == null) {
      return 0;
    }
    int count = StringUtils.charCount(text);
    //按字符数计算
    int length = text.length() * 2 - count;
    if (length % 2 == 0) {
      return length / 2;
    }
    return length / 2 + 1;
  }
}
