/*
 * Holds four independent corner radii as public, mutable doubles.
 */
package ilog.views.eclipse.crossing.internal;

public class CornerRadius {

	public double bottomLeft;

	public double bottomRight;
	
	public double topLeft;
	
	public double topRight;
}
