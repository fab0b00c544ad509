package ilog.views.eclipse.crossing.example;

import ilog.views.eclipse.crossing.CrossableLink;
import ilog.views.eclipse.crossing.CrossingManager;
import ilog.views.eclipse.crossing.ICrossableContainer;
import ilog.views.eclipse.crossing.LinkCrossings;
import ilog.views.eclipse.crossing.LinkCrossingsEnableMode;
import ilog.views.eclipse.crossing.LinkCrossingsOrientation;
import ilog.views.eclipse.crossing.LinkCrossingsStyle;
import ilog.views.eclipse.crossing.internal.CrossingPoint;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A diagram editor's part of the crossings: its container edit part implements
 * ICrossableContainer and owns the CrossingManager, and each link's figure is a CrossableLink.
 * main shows a small diagram whose links cross, prints each link's points and crossing points and
 * writes a PNG of the viewer. Arguments: [style [orientation [png]]].
 */
public class CrossingExample {

	public static class Node {
		public String name;
		public Rectangle bounds;
		public List<Link> sources = new ArrayList<Link>();
		public List<Link> targets = new ArrayList<Link>();

		public Node(String name, int x, int y) {
			this.name = name;
			this.bounds = new Rectangle(x, y, 40, 30);
		}
	}

	public static class Link {
		public Node source;
		public Node target;
		public List<AbsoluteBendpoint> bendpoints = new ArrayList<AbsoluteBendpoint>();

		public Link(Node source, Node target, Point... bendpoints) {
			this.source = source;
			this.target = target;
			source.sources.add(this);
			target.targets.add(this);
			for (Point p : bendpoints)
				this.bendpoints.add(new AbsoluteBendpoint(p));
		}

		public String toString() {
			return source.name + "->" + target.name; //$NON-NLS-1$
		}
	}

	public static class Diagram {
		public List<Node> nodes = new ArrayList<Node>();
		public List<Link> links = new ArrayList<Link>();
		public LinkCrossings crossings = new LinkCrossings();
	}

	public static class DiagramEditPart extends AbstractGraphicalEditPart implements ICrossableContainer {
		private CrossingManager manager;

		protected IFigure createFigure() {
			IFigure figure = new FreeformLayer();
			figure.setLayoutManager(new FreeformLayout());
			return figure;
		}

		protected void createEditPolicies() {
		}

		protected List getModelChildren() {
			return ((Diagram) getModel()).nodes;
		}

		public void activate() {
			super.activate();
			manager = new CrossingManager(getLinkCrossings(), this);
		}

		public void deactivate() {
			manager.dispose();
			super.deactivate();
		}

		public LinkCrossings getLinkCrossings() {
			return ((Diagram) getModel()).crossings;
		}

		public ICrossableContainer getCrossableContainerParent() {
			return null;
		}
	}

	public static class NodeEditPart extends AbstractGraphicalEditPart {
		protected IFigure createFigure() {
			return new RectangleFigure();
		}

		protected void createEditPolicies() {
		}

		protected List getModelSourceConnections() {
			return ((Node) getModel()).sources;
		}

		protected List getModelTargetConnections() {
			return ((Node) getModel()).targets;
		}

		protected void refreshVisuals() {
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), ((Node) getModel()).bounds);
		}
	}

	public static class LinkEditPart extends AbstractConnectionEditPart {
		protected IFigure createFigure() {
			CrossableLink link = new CrossableLink(this);
			List<AbsoluteBendpoint> bendpoints = ((Link) getModel()).bendpoints;
			if (!bendpoints.isEmpty()) {
				link.setConnectionRouter(new BendpointConnectionRouter());
				link.setRoutingConstraint(bendpoints);
			}
			return link;
		}

		protected void createEditPolicies() {
		}
	}

	public static class Factory implements EditPartFactory {
		public EditPart createEditPart(EditPart context, Object model) {
			EditPart part = model instanceof Diagram ? new DiagramEditPart()
					: model instanceof Node ? new NodeEditPart() : new LinkEditPart();
			part.setModel(model);
			return part;
		}
	}

	/**
	 * Two diagonal links crossing each other, and a link with bendpoints that crosses both.
	 */
	public static Diagram sampleDiagram() {
		Diagram diagram = new Diagram();
		Node a = new Node("A", 20, 20), b = new Node("B", 320, 220); //$NON-NLS-1$ //$NON-NLS-2$
		Node c = new Node("C", 20, 220), d = new Node("D", 320, 20); //$NON-NLS-1$ //$NON-NLS-2$
		Node e = new Node("E", 20, 120), f = new Node("F", 320, 120); //$NON-NLS-1$ //$NON-NLS-2$
		for (Node n : new Node[] { a, b, c, d, e, f })
			diagram.nodes.add(n);
		diagram.links.add(new Link(a, b));
		diagram.links.add(new Link(c, d));
		diagram.links.add(new Link(e, f, new Point(100, 100), new Point(280, 100)));
		diagram.crossings.setEnabled(LinkCrossingsEnableMode.Enabled);
		return diagram;
	}

	/**
	 * Opens a viewer on the diagram in the shell and lets it validate.
	 */
	public static ScrollingGraphicalViewer open(Shell shell, Diagram diagram) {
		ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new Factory());
		viewer.createControl(shell);
		viewer.setContents(diagram);
		shell.open();
		validate(viewer);
		return viewer;
	}

	/**
	 * Runs the viewer's pending updates, validation included.
	 */
	public static void validate(ScrollingGraphicalViewer viewer) {
		while (viewer.getControl().getDisplay().readAndDispatch()) {
		}
		viewer.flush();
	}

	public static CrossableLink figureOf(ScrollingGraphicalViewer viewer, Link link) {
		return (CrossableLink) ((GraphicalEditPart) viewer.getEditPartRegistry().get(link)).getFigure();
	}

	public static void main(String[] args) {
		Diagram diagram = sampleDiagram();
		if (args.length > 0)
			diagram.crossings.setCrossingsStyle(LinkCrossingsStyle.valueOf(args[0]));
		if (args.length > 1)
			diagram.crossings.setLinkCrossingsOrientation(LinkCrossingsOrientation.valueOf(args[1]));
		String png = args.length > 2 ? args[2] : "crossings.png"; //$NON-NLS-1$

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(400, 300);
		ScrollingGraphicalViewer viewer = open(shell, diagram);

		for (Link link : diagram.links) {
			CrossableLink figure = figureOf(viewer, link);
			StringBuilder line = new StringBuilder(link + " points"); //$NON-NLS-1$
			PointList points = figure.getPoints();
			for (int i = 0; i < points.size(); i++)
				line.append(" " + points.getPoint(i)); //$NON-NLS-1$
			line.append(" crossings"); //$NON-NLS-1$
			CrossingPoint[] crossings = (CrossingPoint[]) figure.getCrossingPoints();
			for (int i = 0; crossings != null && i < crossings.length; i++)
				line.append(" (" + crossings[i].getPoint().preciseX + ", " + crossings[i].getPoint().preciseY + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.out.println(line);
		}

		FigureCanvas canvas = (FigureCanvas) viewer.getControl();
		Image image = new Image(display, canvas.getSize().x, canvas.getSize().y);
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		canvas.getLightweightSystem().getRootFigure().paint(graphics);
		graphics.dispose();
		gc.dispose();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		loader.save(png, SWT.IMAGE_PNG);
		image.dispose();
		System.out.println("wrote " + png); //$NON-NLS-1$
		display.dispose();
	}
}
