/*
 * Pairs a title with an info text and is marked Serializable.
 */
package app.control.model

import java.io.Serializable

class Label(val title: String, val info: String) : Serializable
