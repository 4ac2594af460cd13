/*
 * Stand-in for ksoap2's AttributeContainer (ksoap2 is not served by the registries): the common
 * type of the values a reply holds.
 */
package org.ksoap2.serialization;

public class AttributeContainer {
}
