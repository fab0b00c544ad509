package ilog.views.eclipse.graphlayout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

/**
 * The diagram's graph model: the edit part hierarchy that holds nodes and links, and the
 * coordinates of its top-level graph, the figure of the viewer's contents edit part.
 */
public abstract class AbstractGraphModel {

	/**
	 * Returns the nearest edit part that is an ancestor of both a and b, walking up from each
	 * one's parent: the graph that holds both ends of a link. Returns null when either is null or
	 * they share no ancestor.
	 */
	public static EditPart getLowestCommonAncestor(EditPart a, EditPart b) {
		if (a == null || b == null)
			return null;
		List<EditPart> ancestorsOfA = new ArrayList<EditPart>();
		for (EditPart p = a.getParent(); p != null; p = p.getParent())
			ancestorsOfA.add(p);
		for (EditPart p = b.getParent(); p != null; p = p.getParent()) {
			if (ancestorsOfA.contains(p))
				return p;
		}
		return null;
	}

	/**
	 * Translates t from the coordinates of the part's figure to those of the top-level graph,
	 * through the figures' own translations (zoom and scrolling included), and returns t.
	 */
	public static Translatable translateToTopLevel(GraphicalEditPart part, Translatable t) {
		part.getFigure().translateToAbsolute(t);
		getTopLevelFigure(part).translateToRelative(t);
		return t;
	}

	/**
	 * The inverse of {@link #translateToTopLevel(GraphicalEditPart, Translatable)}.
	 */
	public static Translatable translateFromTopLevel(GraphicalEditPart part, Translatable t) {
		getTopLevelFigure(part).translateToAbsolute(t);
		part.getFigure().translateToRelative(t);
		return t;
	}

	private static IFigure getTopLevelFigure(GraphicalEditPart part) {
		return ((GraphicalEditPart) part.getViewer().getContents()).getFigure();
	}
}
