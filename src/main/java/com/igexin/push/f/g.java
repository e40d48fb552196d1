/*
 * Builds string constants by prefix concatenation. g.a is the root. In each nested class, field a
 * appends a decoded suffix to g.a, and every later field appends its own suffix to that class's a.
 * Each nested class copies the current value of g.a when it is first initialized, so assigning g.a
 * afterwards does not change values already built.
 */
package com.igexin.push.f;

import apkmanager.stringen.v1.StringDecoder;

public final class g {
  /**
   * Mutable root prefix. Assigning it only takes effect for nested classes that have not yet been
   * initialized.
   */
  public static String a = "";

  /**
   * Groups four strings that share the prefix b.a.
   */
  public static final class b {
    /**
     * Declared first so the following fields, which read it during static initialization, see its
     * value rather than null.
     */
    public static String a = g.a
        + StringDecoder.decode("").intern();
    /**
     * Inside this class the simple name a means b.a, so the result is g.a plus two decoded
     * suffixes.
     */
    public static String b = a
        + StringDecoder.decode("").intern();
    public static String c = a
        + StringDecoder.decode("").intern();
    public static String d = a
        + StringDecoder.decode("").intern();
  }

  /**
   * Groups thirty-seven strings that share the prefix held in this class's own field a.
   */
  public static final class a {
    /**
     * Here g.a names the root String field, since a field takes precedence over the nested class
     * of the same name.
     */
    public static String a = g.a
        + StringDecoder.decode("").intern();
    /**
     * The simple name a means this class's field a declared just above, not g.a.
     */
    public static String b = a
        + StringDecoder.decode("").intern();
    public static String c = a
        + StringDecoder.decode("").intern();
    public static String d = a
        + StringDecoder.decode("").intern();
    public static String e = a
        + StringDecoder.decode("").intern();
    public static String f = a
        + StringDecoder.decode("").intern();
    public static String g_3 = a
        + StringDecoder.decode("").intern();
    public static String h = a
        + StringDecoder.decode("").intern();
    public static String i = a
        + StringDecoder.decode("").intern();
    public static String j = a
        + StringDecoder.decode("").intern();
    public static String k = a
        + StringDecoder.decode("").intern();
    public static String l = a
        + StringDecoder.decode("").intern();
    public static String m = a
        + StringDecoder.decode("").intern();
    public static String n = a
        + StringDecoder.decode("").intern();
    public static String o = a
        + StringDecoder.decode("").intern();
    public static String p = a
        + StringDecoder.decode("").intern();
    public static String q = a
        + StringDecoder.decode("").intern();
    public static String r = a
        + StringDecoder.decode("").intern();
    public static String s = a
        + StringDecoder.decode("").intern();
    public static String t = a
        + StringDecoder.decode("").intern();
    public static String u = a
        + StringDecoder.decode("").intern();
    public static String v = a
        + StringDecoder.decode("").intern();
    public static String w = a
        + StringDecoder.decode("").intern();
    public static String x = a
        + StringDecoder.decode("").intern();
    public static String y = a
        + StringDecoder.decode("").intern();
    public static String z = a
        + StringDecoder.decode("").intern();
    public static String A = a
        + StringDecoder.decode("").intern();
    public static String B = a
        + StringDecoder.decode("").intern();
    public static String C = a
        + StringDecoder.decode("").intern();
    public static String D = a
        + StringDecoder.decode("").intern();
    public static String E = a
        + StringDecoder.decode("").intern();
    public static String F = a
        + StringDecoder.decode("").intern();
    public static String G = a
        + StringDecoder.decode("").intern();
    public static String H = a
        + StringDecoder.decode("").intern();
    public static String I = a
        + StringDecoder.decode("").intern();
    public static String J = a
        + StringDecoder.decode("").intern();
    public static String K = a
        + StringDecoder.decode("").intern();
  }
}
