/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package co.tortano.langmate;

public class DataBindingTriggerClass {
}
