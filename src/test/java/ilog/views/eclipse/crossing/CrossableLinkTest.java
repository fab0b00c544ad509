package ilog.views.eclipse.crossing;

import static ilog.views.eclipse.crossing.example.CrossingExample.figureOf;
import static ilog.views.eclipse.crossing.example.CrossingExample.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import ilog.views.eclipse.crossing.example.CrossingExample.Diagram;
import ilog.views.eclipse.crossing.example.CrossingExample.Link;
import ilog.views.eclipse.crossing.example.CrossingExample.Node;
import ilog.views.eclipse.crossing.internal.ShapeUtilTest;

import java.util.Arrays;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class CrossableLinkTest {

	private Shell shell = new Shell(Display.getDefault());
	private Image image = new Image(shell.getDisplay(), 10, 10);

	@After
	public void dispose() {
		image.dispose();
		shell.dispose();
	}

	private Rectangle paintedBounds;

	/** The path that the link paints, as ShapeUtilTest.describe gives it. */
	private String painted(CrossableLink link) {
		final String[] painted = new String[1];
		GC gc = new GC(image);
		link.outlineShape(new SWTGraphics(gc) {
			public void drawPath(Path path) {
				float[] bounds = new float[4];
				path.getBounds(bounds);
				paintedBounds = new Rectangle((int) Math.floor(bounds[0]), (int) Math.floor(bounds[1]),
						(int) Math.ceil(bounds[2]), (int) Math.ceil(bounds[3]));
				painted[0] = ShapeUtilTest.describe(path);
			}
		});
		gc.dispose();
		return painted[0];
	}

	@Test
	public void eachStyleChangesThePaintedPath() {
		Diagram diagram = CrossingManagerTest.flatAndSteep(LinkCrossingsEnableMode.Enabled);
		CrossableLink flat = figureOf(open(shell, diagram), diagram.links.get(0));
		diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.Tunnel);
		assertEquals("M60,115 L165,115 C170,110 C175,115 L319,115", painted(flat));
		diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.Bridge);
		assertEquals("M60,115 L165,115 M165,111 L165,119 M175,111 L175,119 M175,115 L319,115", painted(flat));
		diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.Cut);
		assertEquals("M60,115 L165,115 M175,115 L319,115", painted(flat));
		diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.None);
		assertEquals("M60,115 L319,115", painted(flat));
	}

	@Test
	public void crossingsMergedIntoOneGapShareItsWidestWidth() {
		Diagram diagram = CrossingManagerTest.flatAndSteep(LinkCrossingsEnableMode.Enabled);
		Node t = new Node("T", 105, 10), u = new Node("U", 105, 220);
		Node v = new Node("V", 250, 10), w = new Node("W", 250, 220);
		diagram.nodes.addAll(Arrays.asList(t, u, v, w));
		diagram.links.add(new Link(t, u));
		diagram.links.add(new Link(v, w));
		diagram.nodes.get(2).bounds.x = 20;
		diagram.nodes.get(3).bounds.x = 200;
		diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.Cut);
		CrossableLink flat = figureOf(open(shell, diagram), diagram.links.get(0));
		// The slanted link crosses at (117.1, 115) and widens the gap to 10 / sin 49.4 = 13.2; the
		// upright one at (125, 115) is merged into that gap, which ends 6.6 past it. The next gap,
		// at (270, 115), starts a new one of its own width, 10.
		assertEquals("M60,115 L111,115 M132,115 L265,115 M275,115 L319,115", painted(flat));
	}

	@Test
	public void aBendIsRoundedByTheRadius() {
		Diagram diagram = new Diagram();
		Node p = new Node("P", 20, 100), s = new Node("S", 150, 220);
		diagram.nodes.add(p);
		diagram.nodes.add(s);
		diagram.links.add(new Link(p, s, new Point(170, 115)));
		CrossableLink link = figureOf(open(shell, diagram), diagram.links.get(0));
		// The turn of 90 degrees is cut back by the radius, 4, on both sides and joined by an arc.
		assertEquals("M60,115 L166,115 C170,119 L170,219", painted(link));
		link.setRadius(0);
		assertEquals("M60,115 L170,115 L170,219", painted(link));
	}

	@Test
	public void styleAndSizeComeFromTheLinkElseTheContainerElseTheDefaults() {
		Diagram diagram = CrossingManagerTest.flatAndSteep(LinkCrossingsEnableMode.Enabled);
		CrossableLink link = figureOf(open(shell, diagram), diagram.links.get(0));
		diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.Default);
		diagram.crossings.setCrossingSize(0);
		assertEquals(LinkCrossingsStyle.Tunnel, link.getCrossingStyle());
		assertEquals(10, link.getCrossingSize(), 0);
		diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.Cut);
		diagram.crossings.setCrossingSize(6);
		assertEquals(LinkCrossingsStyle.Cut, link.getCrossingStyle());
		assertEquals(6, link.getCrossingSize(), 0);
		link.setCrossingStyle(LinkCrossingsStyle.Bridge);
		link.setCrossingSize(3);
		assertEquals(LinkCrossingsStyle.Bridge, link.getCrossingStyle());
		assertEquals(3, link.getCrossingSize(), 0);
	}

	@Test
	public void theBoundsCoverWhatIsPainted() {
		Diagram diagram = CrossingManagerTest.flatAndSteep(LinkCrossingsEnableMode.Enabled);
		diagram.crossings.setCrossingSize(40);
		CrossableLink flat = figureOf(open(shell, diagram), diagram.links.get(0));
		painted(flat);
		assertTrue(flat.getBounds().contains(paintedBounds));
	}
}
