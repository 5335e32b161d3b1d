/*
 * Declares an empty public class with no fields or methods.
 */
package com.prisarel.corebiz.search.util;

public class UtilTools {

}
