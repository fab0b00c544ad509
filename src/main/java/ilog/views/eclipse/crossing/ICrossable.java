/*
 * Connection that can be crossed and stores the crossing data the manager computes for it.
 */
package ilog.views.eclipse.crossing;

import org.eclipse.draw2d.Connection;

public interface ICrossable
	extends Connection
{

	boolean isCrossingsEnabled();

	Object getCrossingPoints();

	void setCrossingPoints( Object crossingPoints );

}
