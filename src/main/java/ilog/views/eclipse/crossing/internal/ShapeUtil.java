/*
 * Adds outlines of geometric figures to an SWT Path, built from Draw2D precision rectangles and
 * points. The figures are points, ellipses, circles, lines, polylines, plain and rounded
 * rectangles, cardinal-spline curves, arcs, and many polygons, from parallelograms to stars.
 * Degenerate input, such as a zero width or height, a zero radius or repeated point objects, falls
 * back to a tiny epsilon-sized rectangle or segment. Most polygon builders compute their vertices
 * and pass them through AddPolygonShape to AddPolylineShape, which moves to the first vertex,
 * draws lines and closes the outline. Curves become lists of cubic Bezier points for
 * AddBezierCurveShape. The pentagon and five-point star build vertices on the unit circle and map
 * them into the target rectangle with transformPoints, which edits the points in place through a
 * temporary SWT Transform.
 */
package ilog.views.eclipse.crossing.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

/**
 * Path shape utilities.
 */
public class ShapeUtil {
	
	/**
	 * Size in user units given to a zero dimension, so a point, a zero-width rectangle or a
	 * zero-height rectangle still adds geometry to the path instead of nothing.
	 */
	private static final float MinSizeEpsilon = 0.001f;
	
	/**
	 * With closed set, this adds a separate epsilon-sized square whose top-left corner is (x, y).
	 * Otherwise it starts a new subpath with a single segment from (x, y) to (x + 0.001, y).
	 */
	public static void AddPointShape(Path cPath, float x, float y, boolean closed) {
		if (closed) {
			cPath.addRectangle(x, y, MinSizeEpsilon, MinSizeEpsilon);
		}
		else {
			cPath.moveTo(x, y);
			cPath.lineTo(x + MinSizeEpsilon, y);
		}
	}

	/**
	 * SWT Path works in floats, so the precise double coordinates are narrowed here and in every
	 * other method before they reach the path.
	 */
	public static void AddPointShape(Path cPath, PrecisionPoint pt, boolean closed) {
		AddPointShape(cPath, (float)pt.preciseX, (float)pt.preciseY, closed);
	}

	/**
	 * The zero test reads the integer width and height fields, while the arc uses the precise
	 * values. When either integer size is zero, AddRectShape takes over and applies its own
	 * epsilon rules to the precise sizes. A sweep of 360 degrees from 0 traces the whole ellipse
	 * inscribed in the rectangle.
	 */
	public static void AddEllipseShape(Path cPath, PrecisionRectangle rect) {
		if (rect.width != 0 && rect.height != 0) {
			cPath.addArc((float)rect.preciseX, (float)rect.preciseY, (float)rect.preciseWidth, (float)rect.preciseHeight, 0, 360); 
		}
		else {
			AddRectShape(cPath, rect);
		}
	}
	
	/**
	 * The circle is drawn as a full arc in a bounding square of side 2 * radius centred on (x, y).
	 * For example, x = 10, y = 10 and radius = 5 give the box (5, 5, 10, 10). A radius of exactly
	 * zero becomes a closed epsilon square.
	 */
	public static void AddCircleShape(Path cPath, float x, float y, float radius) {
		if (radius == 0)
			AddPointShape(cPath, x, y, true);
		else
			cPath.addArc(x - radius, y - radius, 2 * radius, 2 * radius, 0, 360);
	}
	
	/**
	 * The test compares references, so only the same PrecisionPoint object passed twice becomes a
	 * point shape. Two distinct objects with equal coordinates draw a zero-length segment. In the
	 * closed case, close() adds the return edge, so the subpath runs from pt1 to pt2 and back.
	 */
	public static void AddLineShape(Path cPath, PrecisionPoint pt1, PrecisionPoint pt2, boolean closed) {
		if (pt1 == pt2) {
			AddPointShape(cPath, pt1, closed);
		}
		else if (closed) {
			cPath.moveTo((float)pt1.preciseX, (float)pt1.preciseY);
			cPath.lineTo((float)pt2.preciseX, (float)pt2.preciseY);
			cPath.close();
		}
		else {
			cPath.moveTo((float)pt1.preciseX, (float)pt1.preciseY);
			cPath.lineTo((float)pt2.preciseX, (float)pt2.preciseY);
		}	
	}
	
	public static void AddLineShape(Path cPath, PrecisionPoint pt1, PrecisionPoint pt2) {
		AddLineShape(cPath, pt1, pt2, false);
	}
	
	/**
	 * Callers list each vertex once; the closing edge from the last vertex back to the first comes
	 * from close() in AddPolylineShape.
	 */
	public static void AddPolygonShape(Path cPath, PrecisionPoint[] points) {
      		AddPolylineShape(cPath, points, true);
	}

	public static void AddPolylineShape(Path cPath, PrecisionPoint[] points) {
      		AddPolylineShape(cPath, points, false);
	}
	
	/**
	 * An empty array adds nothing, one point becomes a point shape, and two points become a line
	 * shape. Longer arrays are copied and drawn as one subpath of straight segments.
	 */
	public static void AddPolylineShape(Path cPath, PrecisionPoint[] points, boolean closed) {
		int nFirst = 0;
        	int nLast = points.length - 1;
        	
        	if (nFirst > nLast)
        	{
        		return;
        	}
        	if (nFirst == nLast)
        	{
        		AddPointShape(cPath, points[nFirst], closed);
        	}
        	else if (nLast - nFirst == 1)
        	{
        		AddLineShape(cPath, points[nFirst], points[nLast], closed);
        	}
        	else
        	{
        		// A run made entirely of the same point object collapses to one point shape,
        		// because its outline would have zero length. The check uses !=, so equal
        		// coordinates held in different objects still count as distinct.
        		boolean allPointEqual = true;
        		PrecisionPoint pt0 = points[nFirst];
        		PrecisionPoint[] pts = new PrecisionPoint[nLast - nFirst + 1];
        		for (int i = nFirst; i <= nLast; i++)
        		{
        			pts[i - nFirst] = points[i];
        			if (pt0 != pts[i - nFirst])
        			{
        				allPointEqual = false;
        			}
        		}

        		if (allPointEqual)
        		{
        			AddPointShape(cPath, pt0, closed);
        		}
        		else
        		{
        			// Both branches trace the same vertices. close() additionally joins the last
        			// vertex to the first, so a closed shape needs no repeated first point.
        			if (closed)
        			{
        				cPath.moveTo((float)pts[0].preciseX, (float)pts[0].preciseY);
        				for (int i = 1; i < pts.length; i++)
        				{
        					cPath.lineTo((float)pts[i].preciseX, (float)pts[i].preciseY);
        				}
        				cPath.close();
        			}
        			else
        			{
        				cPath.moveTo((float)pts[0].preciseX, (float)pts[0].preciseY);
        				for (int i = 1; i < pts.length; i++)
        				{
        					cPath.lineTo((float)pts[i].preciseX, (float)pts[i].preciseY);
        				}
        			}
        		}
        	}
	}
	
	/**
	 * Each zero dimension is replaced by MinSizeEpsilon. For example, (5, 5, 0, 20) becomes a
	 * 0.001 by 20 strip, and (5, 5, 0, 0) becomes an epsilon square at (5, 5).
	 */
	public static void AddRectShape(Path cPath, PrecisionRectangle rect) {
		if (rect.preciseWidth == 0) {
			if (rect.preciseHeight == 0) {
				AddPointShape(cPath, new PrecisionPoint(rect.preciseX, rect.preciseY), true);
			}
			else {
				cPath.addRectangle((float)rect.preciseX, (float)rect.preciseY, MinSizeEpsilon, (float)rect.preciseHeight);
			}
		}
		else {
			if (rect.preciseHeight == 0) {
				cPath.addRectangle((float)rect.preciseX, (float)rect.preciseY, (float)rect.preciseWidth, MinSizeEpsilon);
			}
			else {
				cPath.addRectangle((float)rect.preciseX, (float)rect.preciseY, (float)rect.preciseWidth, (float)rect.preciseHeight);
			}
		}
	}
	
	/**
	 * The corner radii are clamped to half the width and half the height, so opposite corners
	 * cannot overlap. For example, a 100 by 40 rectangle with ry = 30 uses ry = 20. A zero size
	 * goes to the plain epsilon rectangle, and a radius that is zero after clamping gives sharp
	 * corners.
	 */
	public static void AddRectShape(Path cPath, PrecisionRectangle rect, double rx, double ry) {
		if (rect.preciseWidth == 0 || rect.preciseHeight == 0) {
			AddRectShape(cPath, rect);
		}
		else {
			if (2 * rx > rect.preciseWidth)
				rx = rect.preciseWidth / 2;
			if (2 * ry > rect.preciseHeight)
				ry = rect.preciseHeight / 2;
			
			if (rx == 0 || ry == 0) {
				cPath.addRectangle((float)rect.preciseX, (float)rect.preciseY, (float)rect.preciseWidth, (float)rect.preciseHeight);
			}
			else {
				double distX = 2 * rx;
				double distY = 2 * ry;

				double left = rect.preciseX;
				double top = rect.preciseY;
				double right = rect.preciseX + rect.preciseWidth;
				double bottom = rect.preciseY + rect.preciseHeight;
				
				// Each corner is a quarter of a 2rx by 2ry ellipse drawn with a negative sweep. In
				// SWT angles 0 is at three o'clock and positive runs counterclockwise, so the
				// sweeps go clockwise on screen in the order top-right, bottom-right, bottom-left,
				// top-left. The arcs are chained into one outline, and close() completes it.
				cPath.addArc((float)(right - distX), (float)top, (float)distX, (float)distY, 90, -90);
				cPath.addArc((float)(right - distX), (float)(bottom - distY), (float)distX, (float)distY, 0, -90);
				cPath.addArc((float)left, (float)(bottom - distY), (float)distX, (float)distY, -90, -90);
				cPath.addArc((float)left, (float)top, (float)distX, (float)distY, 180, -90);
				cPath.close();
			}
		}
	}
	
	/**
	 * Each corner may have its own radius, and every radius is clamped to half of the shorter
	 * side, so each corner is a circular quarter of diameter 2r. For example, an 80 by 30
	 * rectangle with topLeft = 20 uses 15. The outline runs top edge, top-right, bottom-right,
	 * bottom-left, top-left, then close().
	 */
	public static void AddRectShape(Path cPath, PrecisionRectangle rect, CornerRadius cr) {
		if (rect.preciseWidth == 0 || rect.preciseHeight == 0) {
			AddRectShape(cPath, rect);
		}
		else {
			double minSize = (rect.preciseWidth < rect.preciseHeight) ?  rect.preciseWidth : rect.preciseHeight;
			double tl, tr, bl, br;
			tl = cr.topLeft;
			if (tl > minSize/2)
	      			tl = minSize/2;
			tr = cr.topRight;
			if (tr > minSize/2)
	      			tr = minSize/2;
			bl = cr.bottomLeft;
			if (bl > minSize/2)
	      			bl = minSize/2;
			br = cr.bottomRight;
			if (br > minSize/2)
	      			br = minSize/2;

			if (tl == 0 && tr == 0 && bl == 0 && br == 0) {
				cPath.addRectangle((float)rect.preciseX, (float)rect.preciseY, (float)rect.preciseWidth, (float)rect.preciseHeight);
			}
			else
			{
				double tl2 = 2 * tl;
				double tr2 = 2 * tr;
				double bl2 = 2 * bl;
				double br2 = 2 * br;

				double left = rect.preciseX;
				double top = rect.preciseY;
				double right = rect.preciseX + rect.preciseWidth;
				double bottom = rect.preciseY + rect.preciseHeight;

				// With a square top-left corner, the path starts at the rectangle's corner and
				// runs along the top edge to where the top-right corner begins, which is the right
				// edge itself when that corner is square too.
				if (tl2 == 0) {
					cPath.moveTo((float)left, (float)top);
					cPath.lineTo((float)(right - tr2), (float)top);
				}
				// A square corner is reached with lineTo so the outline stays one subpath. The top
				// edge already ends at a square top-right corner; with a rounded top-left, nothing
				// precedes it, so it starts the path.
				if (tr2 == 0) {
					if (tl2 != 0)
						cPath.moveTo((float)right, (float)top);
					cPath.lineTo((float)right, (float)(bottom - br2));
				}
				else {
					cPath.addArc((float)(right - tr2), (float)top, (float)tr2, (float)tr2, 90, -90);
				}

				// A square bottom-right corner is reached with a line down to the corner, followed
				// by the bottom edge up to where the bottom-left arc starts.
				if (br2 == 0) {
					cPath.lineTo((float)right, (float)bottom);
					cPath.lineTo((float)(right - bl2), (float)bottom);
				}
				else {
					cPath.addArc((float)(right - br2), (float)(bottom - br2), (float)br2, (float)br2, 0, -90);
				}

				// A square bottom-left corner is drawn the same way, running up the left edge to
				// where the top-left arc starts.
				if (bl2 == 0) {
					cPath.lineTo((float)left, (float)bottom);
					cPath.lineTo((float)left, (float)(top + tl2));
				}
				else {
					cPath.addArc((float)left, (float)(bottom - bl2), (float)bl2, (float)bl2, -90, -90);
				}

				// A rounded top-left corner is added last, and close() joins it back to the point
				// where the path began.
				if (tl2 != 0) {
					cPath.addArc((float)left, (float)top, (float)tl2, (float)tl2, 180, -90);
				}
				cPath.close();
			}
		}
	}
	
	/**
	 * When GeometryUtil.IsNear0 treats the tension as zero, or fewer than three points are given,
	 * the curve degrades to a polyline with the same closed flag. An empty array adds nothing.
	 */
	public static void AddCurveShape(Path cPath, PrecisionPoint[] pPoints, float fTension, boolean closed) {
		int nFirst = 0;
        	int nLast = pPoints.length - 1;
        	if (nFirst > nLast)
        	{
        		return;
        	}
		if (GeometryUtil.IsNear0(fTension) || nLast - nFirst < 2)
		{
			AddPolylineShape(cPath, pPoints, closed);
		}
		else
		{
        		// A run made entirely of the same point object collapses to one point shape, using
        		// the same reference test as AddPolylineShape.
        		boolean allPointEqual = true;
        		PrecisionPoint pt0 = pPoints[nFirst];
        		PrecisionPoint[] pts = new PrecisionPoint[nLast - nFirst + 1];
        		for (int i = nFirst; i <= nLast; i++)
        		{
        			pts[i - nFirst] = pPoints[i];
        			if (pt0 != pts[i - nFirst])
        			{
        				allPointEqual = false;
        			}
        		}

        		if (allPointEqual)
        		{
        			AddPointShape(cPath, pt0, closed);
        		}
        		else
        		{
        			// Cardinal spline: the span from pts[i] to pts[i + 1] is a cubic Bezier curve
        			// whose control points lie tension / 3 of the neighbours' difference away from
        			// its ends. An open curve's missing neighbours are its end points; a closed curve
        			// wraps around and adds the span back to the first point.
        			int n = pts.length;
        			List<PrecisionPoint> bezier = new ArrayList<PrecisionPoint>();
        			bezier.add(pts[0]);
        			// An open curve has n - 1 spans and a closed curve has n. Example, open,
        			// tension 1, points (0,0), (10,0), (20,10): the first span has prev = (0,0)
        			// and next = (20,10), giving control points (3.33, 0) and (10 - 20/3, -10/3) =
        			// (3.33, -3.33).
        			for (int i = 0; i < (closed ? n : n - 1); i++)
        			{
        				PrecisionPoint prev = pts[closed ? (i + n - 1) % n : Math.max(i - 1, 0)];
        				PrecisionPoint start = pts[i];
        				PrecisionPoint end = pts[(i + 1) % n];
        				PrecisionPoint next = pts[closed ? (i + 2) % n : Math.min(i + 2, n - 1)];
        				bezier.add(new PrecisionPoint(start.preciseX + fTension * (end.preciseX - prev.preciseX) / 3,
        						start.preciseY + fTension * (end.preciseY - prev.preciseY) / 3));
        				bezier.add(new PrecisionPoint(end.preciseX - fTension * (next.preciseX - start.preciseX) / 3,
        						end.preciseY - fTension * (next.preciseY - start.preciseY) / 3));
        				bezier.add(end);
        			}
        			// The list holds 1 + 3 * spans points, which is exactly the layout
        			// AddBezierCurveShape consumes. For a closed curve the last end point is
        			// pts[0] again, so close() only seals the subpath.
        			AddBezierCurveShape(cPath, bezier);
        			if (closed)
        			{
        				cPath.close();
        			}
        		}
		}
	}
	
	/**
	 * Point 0 starts a new subpath, and each following triple gives two control points and an end
	 * point for one cubic segment. Fewer than four points add nothing. Trailing points that do not
	 * complete a triple are dropped: cnt = 9 gives nSeg = 9 - 5 % 3 = 7, which is two segments.
	 */
	public static void AddBezierCurveShape(Path cPath, List<PrecisionPoint> ptsOfShape) {
        	int cnt = ptsOfShape.size();
        	if (cnt < 4) {
            		return;
        	}
        
        	int nSeg = cnt - (cnt - 4) % 3;
        	PrecisionPoint[] pts = new PrecisionPoint[nSeg];
        	for (int i = 0; i < nSeg; i++)
        	{
        		pts[i] = ptsOfShape.get(i);
        	}
        	
        	cPath.moveTo((float)pts[0].preciseX, (float)pts[0].preciseY);
        	for (int i = 1; i < nSeg; i += 3)
        	{
        		cPath.cubicTo((float)pts[i].preciseX, (float)pts[i].preciseY, 
        		              (float)pts[i+1].preciseX, (float)pts[i+1].preciseY, 
        		              (float)pts[i+2].preciseX, (float)pts[i+2].preciseY);
        	}
	}
	
	/**
	 * The start angle is negated and end is passed as the sweep, so positive input angles run
	 * clockwise on screen. A zero sweep becomes an epsilon square at the point
	 * GeometryUtil.GetPointOnArc returns for the adjusted start angle. A zero integer width or
	 * height falls back to AddRectShape.
	 */
	public static void AddArcShape(Path cPath, PrecisionRectangle rect, float start, float end) {
		if (end == 0) {
			AddPointShape(cPath, GeometryUtil.GetPointOnArc(rect, GeometryUtil.AdjustAngle(start)), true);
		}
		else if (rect.width != 0 && rect.height != 0) {
			cPath.addArc((float)rect.preciseX, (float)rect.preciseY, (float)rect.preciseWidth, (float)rect.preciseHeight, -start, -end); 
		}
		else {
			AddRectShape(cPath, rect);
		}
	}

        /**
         * delta = rx * width shifts the top edge right and the bottom edge left by the same
         * amount. For example, width 100 and rx 0.2 give a top edge from x + 20 to x + 100 and a
         * bottom edge from x to x + 80.
         */
        public static void AddParallelogramShape(Path cPath, PrecisionRectangle pr, float rx) {
        	if (rx == 0 || pr.preciseWidth == 0 || pr.preciseHeight == 0)
      			AddRectShape(cPath, pr);
        	else {
			double delta = rx * pr.preciseWidth;
	
		    	PrecisionPoint[] pts = new PrecisionPoint[4];
      			pts[0] = new PrecisionPoint(pr.preciseX + delta, pr.preciseY); // tl
      			pts[1] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY); // tr 
      			pts[2] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - delta, pr.preciseY + pr.preciseHeight); // br
      			pts[3] = new PrecisionPoint(pr.preciseX, pr.preciseY + pr.preciseHeight); // bl
		
	      		AddPolygonShape(cPath, pts);		
        	}
        }
	
	/**
	 * delta = rx * width / 2 insets both ends of the top edge, while the bottom keeps the full
	 * width. For example, width 100 and rx 0.4 give a top edge from x + 20 to x + 80.
	 */
	public static void AddTrapezoidShape(Path cPath, PrecisionRectangle pr, float rx) {
        	if (rx == 0 || pr.preciseWidth == 0 || pr.preciseHeight == 0)
      			AddRectShape(cPath, pr);
        	else {
			double delta = rx * pr.preciseWidth / 2;
	
		    	PrecisionPoint[] pts = new PrecisionPoint[4];
      			pts[0] = new PrecisionPoint(pr.preciseX + delta, pr.preciseY); // tl
      			pts[1] = new PrecisionPoint(pr.getRight().x - delta, pr.preciseY); // tr 
      			pts[2] = new PrecisionPoint(pr.getBottomRight()); // br
      			pts[3] = new PrecisionPoint(pr.getBottomLeft()); // bl
		
	      		AddPolygonShape(cPath, pts);		
        	}
        }
        
        /**
         * The apex sits on the top edge at x + rx * width, so rx = 0.5 centres it and rx = 0 puts
         * it above the bottom-left corner. For that reason rx = 0 does not fall back to a
         * rectangle.
         */
        public static void AddTriangleShape(Path cPath, PrecisionRectangle pr, float rx) {
        	if (pr.preciseWidth == 0 || pr.preciseHeight == 0)
      			AddRectShape(cPath, pr);
        	else {
			double delta = rx * pr.preciseWidth;
	
		    	PrecisionPoint[] pts = new PrecisionPoint[3];
      			pts[0] = new PrecisionPoint(pr.preciseX + delta, pr.preciseY); // top
      			pts[1] = new PrecisionPoint(pr.getBottomRight()); // br
      			pts[2] = new PrecisionPoint(pr.getBottomLeft()); // bl
		
	      		AddPolygonShape(cPath, pts);		
        	}
        }

        /**
         * The four vertices are the midpoints of the rectangle's edges, listed clockwise from the
         * top.
         */
        public static void AddDiamondShape(Path cPath, PrecisionRectangle pr) {
        	if (pr.preciseWidth == 0 || pr.preciseHeight == 0)
      			AddRectShape(cPath, pr);
        	else {
		    	PrecisionPoint[] pts = new PrecisionPoint[4];
      			pts[0] = new PrecisionPoint(pr.preciseX + pr.preciseWidth / 2, pr.preciseY); // top
      			pts[1] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY + pr.preciseHeight / 2); // right 
      			pts[2] = new PrecisionPoint(pr.preciseX + pr.preciseWidth / 2, pr.preciseY + pr.preciseHeight); // bottom
      			pts[3] = new PrecisionPoint(pr.preciseX, pr.preciseY + pr.preciseHeight / 2); // left
		
	      		AddPolygonShape(cPath, pts);		
        	}
        }
        
        /**
         * The five vertices start at (0, -1), the top of the unit circle in y-down coordinates,
         * and come in mirrored pairs. The rectangle GeometryUtil.GetRectangleFromPoints returns
         * for them is mapped onto pr by transformPoints, so the pentagon is stretched to fill pr
         * rather than kept regular.
         */
        public static void AddRegularPentagonShape(Path cPath, PrecisionRectangle pr) {
      	    	if (pr.preciseWidth == 0 || pr.preciseHeight == 0)
      		    	AddRectShape(cPath, pr);
        	else {
			float cosi0 = (float)Math.cos(0.9424777960769379); 
			float sini0 = (float)Math. sin(0.9424777960769379); 
			float cosi1 = -(float)Math.cos(0.3141592653589793); 
			float sini1 = -(float)Math. sin(0.3141592653589793);
			
      			PrecisionPoint[] pts = new PrecisionPoint[5];
      			pts[0] = new PrecisionPoint(0, -1); // top
      			pts[1] = new PrecisionPoint(-cosi1, sini1);
      			pts[2] = new PrecisionPoint(cosi0, sini0);
      			pts[3] = new PrecisionPoint(-cosi0, sini0);
      			pts[4] = new PrecisionPoint(cosi1, sini1);

			PrecisionRectangle rsrc = GeometryUtil.GetRectangleFromPoints(pts);
			transformPoints(rsrc, pr, pts);
	
      			AddPolygonShape(cPath, pts);		
        	}
        }
        
        /**
         * The inset is rx times the shorter side, halved. For example, 100 by 40 with rx 0.5 gives
         * szDiff = 10: the top and bottom edges are inset by 10 at each end, and the side vertices
         * sit at mid-height.
         */
        public static void AddHexagonShape(Path cPath, PrecisionRectangle pr, float rx) {
      	    	if (rx == 0 || pr.preciseWidth == 0 || pr.preciseHeight == 0)
      		    	AddRectShape(cPath, pr);
		else {
		    	double szMin = (pr.preciseWidth > pr.preciseHeight) ? pr.preciseHeight : pr.preciseWidth;
            		double szDiff = (rx * szMin) / 2;
     	    		PrecisionPoint[] pts = new PrecisionPoint[6];
	      		pts[0] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY); // tl
      			pts[1] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY); // tr 
      			pts[2] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY + pr.preciseHeight / 2);
      			pts[3] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY + pr.preciseHeight);
      			pts[4] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY + pr.preciseHeight);
      			pts[5] = new PrecisionPoint(pr.preciseX, pr.preciseY + pr.preciseHeight / 2);
		
	      		AddPolygonShape(cPath, pts);		
        	}
        }

        /**
         * Each corner is cut by szDiff along both axes, giving 45-degree bevels. szDiff comes from
         * the shorter side, so the cuts stay equal on a non-square rectangle.
         */
        public static void AddOctagonShape(Path cPath, PrecisionRectangle pr, float rx) {
      	    	if (rx == 0 || pr.preciseWidth == 0 || pr.preciseHeight == 0)
      		    	AddRectShape(cPath, pr);
		else {
		    	double szMin = (pr.preciseWidth > pr.preciseHeight) ? pr.preciseHeight : pr.preciseWidth;
      	    		double szDiff = (rx * szMin) / 2;

	                PrecisionPoint[] pts = new PrecisionPoint[8];
      	    		pts[0] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY); // tl
            		pts[1] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY); // tr 
            		pts[2] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY + szDiff);
      	    		pts[3] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY + pr.preciseHeight - szDiff);
            		pts[4] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY + pr.preciseHeight);
      	    		pts[5] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY + pr.preciseHeight);
            		pts[6] = new PrecisionPoint(pr.preciseX, pr.preciseY + pr.preciseHeight - szDiff);
      	    		pts[7] = new PrecisionPoint(pr.preciseX, pr.preciseY + szDiff);
		
	      		AddPolygonShape(cPath, pts);		
        	}
        }
        
        /**
         * Twelve vertices notch a szDiff by szDiff square out of each corner. For example, a 100
         * by 100 rectangle with rx 0.5 gives 25 by 25 notches and arms 50 wide. The last vertex is
         * the inner corner of the top-left notch, and close() joins it back to the first.
         */
        public static void AddCrossShape(Path cPath, PrecisionRectangle pr, float rx) {
      	    	if (rx == 0 || pr.preciseWidth == 0 || pr.preciseHeight == 0)
      		    	AddRectShape(cPath, pr);
		else {
		    	double szMin = (pr.preciseWidth > pr.preciseHeight) ? pr.preciseHeight : pr.preciseWidth;
            		double szDiff = (rx * szMin) / 2;
		
     	    		PrecisionPoint[] pts = new PrecisionPoint[12];
      			pts[0] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY); // tl
      			pts[1] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY); // tr 
      			pts[2] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY + szDiff);
      			pts[3] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY + szDiff);
      			pts[4] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY + pr.preciseHeight - szDiff);
      			pts[5] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY + pr.preciseHeight - szDiff);
      			pts[6] = new PrecisionPoint(pr.preciseX + pr.preciseWidth - szDiff, pr.preciseY + pr.preciseHeight);
			pts[7] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY + pr.preciseHeight);
      			pts[8] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY + pr.preciseHeight - szDiff);
      			pts[9] = new PrecisionPoint(pr.preciseX, pr.preciseY + pr.preciseHeight - szDiff);
      			pts[10] = new PrecisionPoint(pr.preciseX, pr.preciseY + szDiff);
			pts[11] = new PrecisionPoint(pr.preciseX + szDiff, pr.preciseY + szDiff);
		
	      		AddPolygonShape(cPath, pts);		
        	}
        }
        
        /**
         * The shaft fills the middle half of the height, from 0.25 to 0.75. The head starts at x +
         * rx * width and narrows to a tip at the middle of the right edge. For example, width 100
         * and rx 0.6 give a shaft from x to x + 60.
         */
        public static void AddArrowShape(Path cPath, PrecisionRectangle pr, float rx) {
      	    	if (pr.preciseWidth == 0 || pr.preciseHeight == 0)
			AddRectShape(cPath, pr);
		else {
            		double arrowoffsetX = rx * pr.preciseWidth;
            		double arrowoffsetY1 = pr.preciseY + pr.preciseHeight * 0.25;
            		double arrowoffsetY2 = pr.preciseY + pr.preciseHeight * 0.75;
                
                	PrecisionPoint[] pts = new PrecisionPoint[7];
                	pts[0] = new PrecisionPoint(pr.preciseX, arrowoffsetY1);
               		pts[1] = new PrecisionPoint(pr.preciseX + arrowoffsetX, arrowoffsetY1);
                	pts[2] = new PrecisionPoint(pr.preciseX + arrowoffsetX, pr.preciseY);
                	pts[3] = new PrecisionPoint(pr.preciseX + pr.preciseWidth, pr.preciseY + pr.preciseHeight / 2);
                	pts[4] = new PrecisionPoint(pr.preciseX + arrowoffsetX, pr.preciseY + pr.preciseHeight);
                	pts[5] = new PrecisionPoint(pr.preciseX + arrowoffsetX, arrowoffsetY2);
                	pts[6] = new PrecisionPoint(pr.preciseX, arrowoffsetY2);
              	
                	AddPolygonShape(cPath, pts);                        
		}
        }

        /**
         * The zero test and offsetX use the integer width and height. The inner corner is where
         * the diagonal from the top-left corner to the centre crosses the vertical line x = left +
         * offsetX; the point 100 units lower only fixes that line's direction. For example, 100 by
         * 100 with rx 0.4 gives inner corners at offsets (20,20), (80,20), (80,80) and (20,80).
         */
        public static void AddStar4Shape(Path cPath, PrecisionRectangle ellipse, float rx) {
	    	if (rx == 0 || ellipse.width == 0 || ellipse.height == 0)
			AddRectShape(cPath, ellipse);
		else {
            		float offsetX = (rx * ellipse.width) / 2;
                	PrecisionPoint[] pts = new PrecisionPoint[8];
	    		// the left corner
			PrecisionPoint orig = new PrecisionPoint(ellipse.getCenter());
			PrecisionPoint pt = GeometryUtil.GetLineIntersection(new PrecisionPoint(ellipse.getTopLeft()),
			                                                     orig,
			                                                     new PrecisionPoint(ellipse.preciseX + offsetX, ellipse.preciseY),
			                                                     new PrecisionPoint(ellipse.preciseX + offsetX, ellipse.preciseY + 100));
			double leftDeltaX = pt.preciseX - ellipse.preciseX;
			double leftDeltaY = pt.preciseY - ellipse.preciseY;

                	// Inner corners are mirrored into all four quadrants using the top-left
                	// offsets, and the outer tips sit at the midpoints of the edges.
                	pts[0] = new PrecisionPoint(ellipse.preciseX + leftDeltaX, ellipse.preciseY + leftDeltaY);
                	pts[1] = new PrecisionPoint(orig.preciseX, ellipse.preciseY);
                	pts[2] = new PrecisionPoint(ellipse.preciseX + ellipse.preciseWidth - leftDeltaX, ellipse.preciseY + leftDeltaY);
                	pts[3] = new PrecisionPoint(ellipse.preciseX + ellipse.preciseWidth, orig.preciseY);
                	pts[4] = new PrecisionPoint(ellipse.preciseX + ellipse.preciseWidth - leftDeltaX, ellipse.preciseY + ellipse.preciseHeight - leftDeltaY);
                	pts[5] = new PrecisionPoint(orig.preciseX, ellipse.preciseY + ellipse.preciseHeight);
                	pts[6] = new PrecisionPoint(ellipse.preciseX + leftDeltaX, ellipse.preciseY + ellipse.preciseHeight - leftDeltaY);
                	pts[7] = new PrecisionPoint(ellipse.preciseX, orig.preciseY);
                  
                	AddPolygonShape(cPath, pts);                        
                }
        }
        
        /**
         * rx = 0 is tested before the size, so it always yields the pentagon, which applies its
         * own zero-size fallback. Outer tips take the even indices and share their objects with
         * ptsmini. Each inner corner lies on the line from the centre to the midpoint between two
         * tips, at the fraction 1 - rx given to GeometryUtil.GetPointOnSegment.
         */
        public static void AddStar5Shape(Path cPath, PrecisionRectangle ellipse, float rx) {
	    	if (rx == 0)
		    	AddRegularPentagonShape(cPath, ellipse);
		else if (ellipse.width == 0 || ellipse.height == 0)
			AddRectShape(cPath, ellipse);
		else {
        		float cosi0 = (float)Math.cos(0.9424777960769379);
        		float sini0 = (float)Math. sin(0.9424777960769379);
        		float cosi1 = -(float)Math.cos(0.3141592653589793); 
        		float sini1 = -(float)Math. sin(0.3141592653589793);

			PrecisionPoint[] ptsmini = new PrecisionPoint[5];
        		ptsmini[0] = new PrecisionPoint(0, -1);
        		ptsmini[1] = new PrecisionPoint(-cosi1, sini1);
        		ptsmini[2] = new PrecisionPoint(cosi0, sini0);
        		ptsmini[3] = new PrecisionPoint(-cosi0, sini0);
        		ptsmini[4] = new PrecisionPoint(cosi1, sini1);

        		PrecisionPoint[] pts = new PrecisionPoint[10];
        		pts[0] = ptsmini[0];
        		pts[2] = ptsmini[1];
        		pts[4] = ptsmini[2];
        		pts[6] = ptsmini[3];
        		pts[8] = ptsmini[4];
        		
                	// rsrc must be taken before transformPoints runs, because transformPoints
                	// edits the shared point objects in place, and that would also change ptsmini.
                	PrecisionRectangle rsrc = GeometryUtil.GetRectangleFromPoints(ptsmini);
                	
                	// inner corners lie between the center and the outer edges, placed by rx
        		PrecisionPoint localCenter = new PrecisionPoint(rsrc.getCenter());
        		PrecisionPoint pt;
        		pt = GeometryUtil.GetCenter(pts[0], pts[2]);
        		pt = GeometryUtil.GetLineIntersection(localCenter, pt, pts[0], pts[2]);
        		pts[1] = GeometryUtil.GetPointOnSegment(localCenter, pt, 1.0f - rx);

        		pt = GeometryUtil.GetCenter(pts[2], pts[4]);
        		pt = GeometryUtil.GetLineIntersection(localCenter, pt, pts[2], pts[4]);
        		pts[3] = GeometryUtil.GetPointOnSegment(localCenter, pt, 1.0f - rx);

        		pt = GeometryUtil.GetCenter(pts[4], pts[6]);
        		pt = GeometryUtil.GetLineIntersection(localCenter, pt, pts[4], pts[6]);
        		pts[5] = GeometryUtil.GetPointOnSegment(localCenter, pt, 1.0f - rx);

        		pt = GeometryUtil.GetCenter(pts[6], pts[8]);
        		pt = GeometryUtil.GetLineIntersection(localCenter, pt, pts[6], pts[8]);
        		pts[7] = GeometryUtil.GetPointOnSegment(localCenter, pt, 1.0f - rx);

        		pt = GeometryUtil.GetCenter(pts[8], pts[0]);
        		pt = GeometryUtil.GetLineIntersection(localCenter, pt, pts[8], pts[0]);
        		pts[9] = GeometryUtil.GetPointOnSegment(localCenter, pt, 1.0f - rx);

			// The inner points are mapped with the same scale as the tips, so the star keeps its
			// proportions while filling the ellipse's rectangle.
			transformPoints(rsrc, ellipse, pts);
			
			AddPolygonShape(cPath, pts);
		}
	}
        

	/**
	 * Maps srcRect onto dstRect with scale and offset only: x' = zoomX * x + (dst.x - zoomX *
	 * src.x). For example, src (-1, -1, 2, 2) and dst (10, 20, 100, 50) give zoomX = 50, so x = -1
	 * maps to 10 and x = 1 maps to 110. Points are overwritten in place at float precision.
	 */
	public static void transformPoints( PrecisionRectangle srcRect, PrecisionRectangle dstRect, PrecisionPoint[] pts)
	{
		Transform t1 = new Transform(Display.getDefault());
		
		double zoomX = dstRect.preciseWidth / srcRect.preciseWidth;
		double zoomY = dstRect.preciseHeight / srcRect.preciseHeight;
        	// scale and translate only, no rotation
		t1.setElements((float)zoomX, 0f, 0f, (float)zoomY, (float)(dstRect.preciseX - (zoomX*srcRect.preciseX)), (float)(dstRect.preciseY - (zoomY*srcRect.preciseY)));
	
		// Transform.transform takes interleaved x, y pairs, so the coordinates are packed into one
		// float array and unpacked afterwards.
		float[] ptBUF = new float[pts.length * 2];
		for(int j = 0; j < pts.length; j++)
		{
			ptBUF[2 * j] = (float) pts[j].preciseX;
			ptBUF[2 * j + 1] = (float) pts[j].preciseY;		
		}
		
		t1.transform(ptBUF);
		
		for(int j = 0; j < pts.length; j++)
		{
			pts[j].preciseX = ptBUF[2 * j];
			pts[j].preciseY = ptBUF[2 * j + 1];		
		}
		
		// An SWT Transform holds an operating-system resource, so it is disposed once the points
		// are copied back.
		t1.dispose();
	}
	
	/**
	 * Rotates the points in place by rotAngle degrees around localCenter. The SWT calls compose so
	 * that points are shifted to the origin, rotated, then shifted back. Unlike the scaling
	 * overload, this one calls updateInts, so each point's integer fields follow its new precise
	 * coordinates.
	 */
	public static void transformPoints( float rotAngle, PrecisionPoint localCenter, PrecisionPoint[] pts)
	{
		Transform t2 = new Transform(Display.getDefault());

		// rotation around localCenter
		t2.translate((float)localCenter.preciseX, (float)localCenter.preciseY);
		t2.rotate(rotAngle);
		t2.translate((float)-localCenter.preciseX, (float)-localCenter.preciseY);
        	
		float[] ptBUF = new float[pts.length * 2];
		for(int j = 0; j < pts.length; j++)
		{
			ptBUF[2 * j] = (float) pts[j].preciseX;
			ptBUF[2 * j + 1] = (float) pts[j].preciseY;		
		}
		
		t2.transform(ptBUF);
				
		for(int j = 0; j < pts.length; j++)
		{
			pts[j].preciseX  = ptBUF[2 * j];
			pts[j].preciseY = ptBUF[2 * j + 1];		
         		pts[j].updateInts();
		}
		
		t2.dispose();		
	}

}
