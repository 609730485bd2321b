/*
 * Declares an empty class in this package, with no fields or methods.
 */
package app.livecard;

public class LiveCardStub {

}
