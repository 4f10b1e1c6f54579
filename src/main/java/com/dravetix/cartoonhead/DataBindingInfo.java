/*
 * Empty class with no members or behaviour.
 */
package com.dravetix.cartoonhead;

public class DataBindingInfo {
}
