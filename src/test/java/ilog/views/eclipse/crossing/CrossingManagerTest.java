package ilog.views.eclipse.crossing;

import static ilog.views.eclipse.crossing.example.CrossingExample.figureOf;
import static ilog.views.eclipse.crossing.example.CrossingExample.open;
import static ilog.views.eclipse.crossing.example.CrossingExample.validate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import ilog.views.eclipse.crossing.example.CrossingExample;
import ilog.views.eclipse.crossing.example.CrossingExample.Diagram;
import ilog.views.eclipse.crossing.example.CrossingExample.Link;
import ilog.views.eclipse.crossing.example.CrossingExample.Node;
import ilog.views.eclipse.crossing.internal.CrossingPoint;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class CrossingManagerTest {

	private Shell shell = new Shell(Display.getDefault());

	@After
	public void dispose() {
		shell.dispose();
	}

	static CrossingPoint[] crossings(ScrollingGraphicalViewer viewer, Link link) {
		return (CrossingPoint[]) figureOf(viewer, link).getCrossingPoints();
	}

	static void assertCrossing(double x, double y, CrossingPoint crossing) {
		assertEquals(x, crossing.getPoint().preciseX, 0.01);
		assertEquals(y, crossing.getPoint().preciseY, 0.01);
	}

	/** A horizontal link P->Q crossed at (170, 115) by a vertical link R->S. */
	static Diagram flatAndSteep(LinkCrossingsEnableMode enabled) {
		Diagram diagram = new Diagram();
		Node p = new Node("P", 20, 100), q = new Node("Q", 320, 100);
		Node r = new Node("R", 150, 10), s = new Node("S", 150, 220);
		diagram.nodes.add(p);
		diagram.nodes.add(q);
		diagram.nodes.add(r);
		diagram.nodes.add(s);
		diagram.links.add(new Link(p, q));
		diagram.links.add(new Link(r, s));
		diagram.crossings.setEnabled(enabled);
		return diagram;
	}

	@Test
	public void findsWhereTheLinksOfTheSampleDiagramCross() {
		Diagram diagram = CrossingExample.sampleDiagram();
		ScrollingGraphicalViewer viewer = open(shell, diagram);
		// The link with bendpoints is crossed by both diagonals on its flat segment.
		CrossingPoint[] bent = crossings(viewer, diagram.links.get(2));
		assertEquals(2, bent.length);
		assertCrossing(137.85, 100, bent[0]);
		assertCrossing(241.15, 100, bent[1]);
		CrossingPoint[] diagonal = crossings(viewer, diagram.links.get(0));
		assertEquals(1, diagonal.length);
		assertCrossing(189.5, 134.5, diagonal[0]);
		assertNull(crossings(viewer, diagram.links.get(1)));
	}

	@Test
	public void crossingsAreInTopLevelCoordinatesWhenZoomed() {
		Diagram diagram = flatAndSteep(LinkCrossingsEnableMode.Enabled);
		ScrollingGraphicalViewer viewer = open(shell, diagram);
		((ScalableFreeformRootEditPart) viewer.getRootEditPart()).getZoomManager().setZoom(2);
		figureOf(viewer, diagram.links.get(0)).setCrossingPoints(null);
		figureOf(viewer, diagram.links.get(0)).revalidate();
		validate(viewer);
		// The anchors round to whole pixels at zoom 2, that is to half pixels in top-level coordinates.
		assertCrossing(169.5, 114.5, crossings(viewer, diagram.links.get(0))[0]);
	}

	@Test
	public void theOrientationPicksTheLinkThatGetsTheCrossing() {
		for (LinkCrossingsOrientation orientation : LinkCrossingsOrientation.values()) {
			Diagram diagram = flatAndSteep(LinkCrossingsEnableMode.Enabled);
			diagram.crossings.setLinkCrossingsOrientation(orientation);
			ScrollingGraphicalViewer viewer = open(new Shell(shell), diagram);
			CrossingPoint[] flat = crossings(viewer, diagram.links.get(0));
			CrossingPoint[] steep = crossings(viewer, diagram.links.get(1));
			if (orientation == LinkCrossingsOrientation.Vertical) {
				assertNull(flat);
				assertCrossing(170, 115, steep[0]);
			} else if (orientation == LinkCrossingsOrientation.Horizontal) {
				assertNull(steep);
				assertCrossing(170, 115, flat[0]);
			} else {
				assertEquals(1, (flat == null ? 0 : flat.length) + (steep == null ? 0 : steep.length));
			}
		}
	}

	@Test
	public void nothingIsFoundWhereCrossingsAreOff() {
		for (LinkCrossingsEnableMode mode : new LinkCrossingsEnableMode[] { LinkCrossingsEnableMode.Disabled,
				LinkCrossingsEnableMode.LikeParent }) {
			Diagram diagram = flatAndSteep(mode);
			ScrollingGraphicalViewer viewer = open(new Shell(shell), diagram);
			assertNull(crossings(viewer, diagram.links.get(0)));
			assertNull(crossings(viewer, diagram.links.get(1)));
		}
		Diagram diagram = flatAndSteep(LinkCrossingsEnableMode.Enabled);
		ScrollingGraphicalViewer viewer = open(shell, diagram);
		CrossableLink steep = figureOf(viewer, diagram.links.get(1));
		steep.setCrossingStyle(LinkCrossingsStyle.None);
		steep.revalidate();
		validate(viewer);
		assertNull(crossings(viewer, diagram.links.get(0)));
		steep.setCrossingStyle(LinkCrossingsStyle.Default);
		steep.revalidate();
		validate(viewer);
		assertEquals(1, crossings(viewer, diagram.links.get(0)).length);
		steep.setVisible(false);
		steep.revalidate();
		validate(viewer);
		assertNull(crossings(viewer, diagram.links.get(0)));
	}

	@Test
	public void movingANodeApartClearsTheCrossing() {
		Diagram diagram = flatAndSteep(LinkCrossingsEnableMode.Enabled);
		ScrollingGraphicalViewer viewer = open(shell, diagram);
		assertEquals(1, crossings(viewer, diagram.links.get(0)).length);
		Node s = diagram.nodes.get(3);
		s.bounds.y = 50;
		((EditPart) viewer.getEditPartRegistry().get(s)).refresh();
		validate(viewer);
		assertNull(crossings(viewer, diagram.links.get(0)));
	}
}
