/*
 * An empty class with no members; Task holds a field of this type.
 */
package com.task;

public class MyDialog {

}
