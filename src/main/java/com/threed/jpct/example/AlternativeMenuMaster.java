/*
 * Declares an empty public class with no fields or methods.
 */
package com.threed.jpct.example;

public class AlternativeMenuMaster {
}
