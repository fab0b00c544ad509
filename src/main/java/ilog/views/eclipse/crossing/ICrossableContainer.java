/*
 * Edit part that holds crossable connections and has a crossings setting and crossable parent.
 */
package ilog.views.eclipse.crossing;

import org.eclipse.gef.GraphicalEditPart;

public interface ICrossableContainer
	extends GraphicalEditPart
{

	LinkCrossings getLinkCrossings();

	ICrossableContainer getCrossableContainerParent();
}
