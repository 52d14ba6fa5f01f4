/*
 * Marker interface with no members; implementers only declare the type.
 */
package co.tortano.langmate.utils.popup

interface LabelRenderInterface
