/*
 * Builds a fixed table of string pairs once, when the class is first initialized, and translates a
 * given string through it. The static initializer fills a private map from decoded constant pairs.
 * The lookup method then either returns the value mapped to its argument or hands the argument
 * back untouched. Nothing writes to the table after initialization, so a lookup's result depends
 * only on the table contents and the argument.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and there are no instance fields or methods, so the class is used without
 * creating an instance.
 */
public class c
{
  /**
   * This is the key-to-value table behind the lookup. Only the static initializer writes to it and
   * only a(String) reads it. The JVM runs class initialization once under its own lock, so threads
   * that call the lookup afterwards see the completed map even though HashMap itself is not
   * synchronized.
   */
  private static final Map<String, String> a = new HashMap<>();
  
  /**
   * Each put decodes a key and a value and interns both. Because every key and value goes through
   * intern(), neither can be stored as null: a null from decode would throw here and make class
   * initialization fail. The puts run in order, so if two keys decode to the same string, the
   * later put wins.
   */
  static
  {
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    
    // This key is put twice; the later value replaces the earlier one.
    String repeatedKey = StringDecoder.decode("").intern();
    // This first value for the shared key is replaced by the matching put further down before
    // initialization ends, so no caller of the lookup ever receives it.
    a.put(repeatedKey, StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    // This later put decides what lookups for repeatedKey return. Swapping the order of the two
    // puts would make the other value the one that survives.
    a.put(repeatedKey, StringDecoder.decode("").intern());
    
    // These entries are independent of repeatedKey unless one of them decodes to the same string.
    // In that case, the later position again takes precedence.
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    a.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
  }
  
  /**
   * Returns the mapped value for key, or key itself when the table has no entry for it. For
   * example, a string k that is not a key comes back as the same k instance. A string equal to a
   * stored key returns that key's interned value. Matching uses equals and hashCode, so callers
   * need not pass interned strings.
   */
  public static String a(String key)
  {
    // Stored keys are interned and never null. A call with a null argument therefore finds no
    // entry here and falls through to return null.
    if (a.containsKey(key)) {
      // Stored values are never null, so a key found by containsKey always produces a non-null
      // result here.
      return a.get(key);
    }
    // For unknown input, the argument comes back unchanged instead of null or an exception. From
    // the result alone, a caller cannot tell an untranslated string from one whose stored value
    // equals itself.
    return key;
  }
}
