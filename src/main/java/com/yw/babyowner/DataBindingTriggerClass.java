/*
 * Empty public class: declares no fields, methods or constructors itself.
 */
package com.yw.babyowner;

public class DataBindingTriggerClass {
}
