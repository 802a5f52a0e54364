/*
 * Declares an empty package-private class with no fields or methods.
 */
package quaralix.artemiy.compassview.library;

class CompassPlaceholder {
}
