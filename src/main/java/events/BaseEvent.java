/*
 * Empty abstract subclass of t4.a_2 that other event classes can extend.
 */
package events;

import t4.a_2;

public abstract class BaseEvent extends a_2 {

}
