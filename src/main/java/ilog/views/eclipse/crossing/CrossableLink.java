/*
 * Draws a polyline connection as an SWT Path with rounded corners and with a gap, tunnel arc or
 * bridge marks at each crossing point. outlineShape and getBounds both reset the shared
 * startFigure flag and then call updateGraphicsPath. That method removes repeated points and trims
 * each segment for its corner arcs. It hands each trimmed segment to DoSegment, which groups
 * nearby crossings into packets. addCrossingPacket and addCrossings then draw each packet in the
 * resolved crossing style. Crossing style and size come from this link first, then from the
 * nearest ICrossableContainer among the edit part ancestors, then from the LinkCrossings defaults.
 */
package ilog.views.eclipse.crossing;

import ilog.views.eclipse.crossing.internal.CrossingPoint;
import ilog.views.eclipse.crossing.internal.CrossingSegment;
import ilog.views.eclipse.crossing.internal.GeometryUtil;
import ilog.views.eclipse.crossing.internal.ShapeUtil;
import ilog.views.eclipse.graphlayout.AbstractGraphModel;

import java.util.ArrayList;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * A link that can be customized to display crossings using the property
 * <code>LinkCrossings</code>.
 * 
 */
public class CrossableLink extends PolylineConnection implements ICrossable {
	
	/**
	 * Returns the list of crossing points. The list is an array of {@link CrossingPoint}.
	 * @return the list of crossing points.
	 */
	public Object getCrossingPoints() {
		// The value is returned as a plain Object, but updateGraphicsPath and DoSegment cast it to
		// CrossingPoint[], so only such an array or null may be stored here.
		return crossingPoints;
	}

	/**
	 * Read on every path rebuild; null means segments are drawn without any crossing treatment.
	 */
	private Object crossingPoints;

	/**
	 * Both an input and an output of the shortening helpers: length goes in as the wanted distance
	 * and may come back clamped, and point receives the computed position.
	 */
	private static class ShortenSegmentResult
    {
        double length;
        PrecisionPoint point;
    }

	/**
	 * Returns false if crossing style is None.
	 * @return false if crossing style is None.
	 */
	public boolean isCrossingsEnabled(){
		// Uses the resolved style, so a Default style set here still counts as enabled unless an
		// ancestor container or the global default resolves it to None.
		if (getCrossingStyle() != (LinkCrossingsStyle.None)) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the list of crossing points to the value passed in parameter.
	 * @param crossingPoints the list of crossing points.
	 */
	public void setCrossingPoints(Object crossingPoints) {
		this.crossingPoints = crossingPoints;
		// Clearing the cached bounds makes the next getBounds call rebuild the path with the new
		// crossings.
		this.bounds = null;
	}

	/**
	 * Returns the radius used to draw corners when required.
	 * @return the radius.
	 */
	public float getRadius() {
		return _radius;
	}

	/**
	 * Sets the radius used to draw corners when required. A zero value implies
	 * no corner is drawn. The default value of this radius is 4.0.
	 * @param radius the radius.
	 */
	public void setRadius(float radius) {
		_radius = radius;
	}

	/**
	 * Corner radius; updateGraphicsPath lowers it per corner when the adjacent segments are too
	 * short to fit it.
	 */
	private float _radius = 4.0f;
	/**
	 * Half length of each bridge end stroke: Rotate places the stroke ends this far on either side
	 * of the gap end, so each stroke is 8 units long.
	 */
	private final float _bridgeSize = 4.0f;

	/**
	 * Default here means "inherit"; getCrossingStyle then looks up the ancestors.
	 */
	private LinkCrossingsStyle style = LinkCrossingsStyle.Default;
	/**
	 * Zero or negative means "inherit"; getCrossingSize then looks up the ancestors.
	 */
	private float crossingSize;
	/**
	 * Its source and target are used to find the ancestor edit parts that supply inherited
	 * crossing settings.
	 */
	private ConnectionEditPart part;

	/**
	 * Constructor of the CrossableLink.
	 * @param part the connection edit part of this link
	 */
	public CrossableLink(ConnectionEditPart part) {

		// The bounds are cleared so the first getBounds call computes them from the drawn path.
		this.lineWidth = 2;
		bounds = null;
		this.part = part;
	}

	/**
	 * Override of the parent class to draw the shape of the link.
	 * @see org.eclipse.draw2d.Polyline
	 */
	protected void outlineShape(Graphics graphics) {
		// The Path wraps a native SWT resource, so it is disposed right after drawing; startFigure
		// makes the first addLine open the path with moveTo.
		Path path = new Path(Display.getCurrent());
		startFigure();
        updateGraphicsPath(path);
        graphics.drawPath(path);
        path.dispose();
	}

	private void updateGraphicsPath(Path path) {
		PointList points = getPoints();
        // Points are copied into PrecisionPoint form so all later geometry uses the double
        // coordinates.
        PrecisionPoint[] pts = new PrecisionPoint[points.size()];
        for (int i = 0; i < pts.length; i++) {
            Point p = points.getPoint(i);
            if (p instanceof PrecisionPoint) pts[i] = (PrecisionPoint)p;
            else pts[i] = new PrecisionPoint(p);
        }
        // Equal neighbours are removed, and i is stepped back so the same index is compared again
        // after the shift; for example A, A, A, B becomes A, B. A zero-length segment would
        // otherwise give no direction for the angle math.
        for (int i=0; i<pts.length - 1; i++) {
			if (pts[i].equals(pts[i + 1])) {
                PrecisionPoint[] newPts = new PrecisionPoint[pts.length - 1];
                System.arraycopy(pts, 0, newPts, 0, i);
                System.arraycopy(pts, i + 1, newPts, i, pts.length - i - 1);
                pts = newPts;
                i--;
            }
        }
        // A single remaining point cannot be turned into segments, so it goes to ShapeUtil as is.
        if (pts.length == 1) {
            ShapeUtil.AddPolylineShape(path, pts);
        }
        else {
    		CrossingPoint[] crossings = (CrossingPoint[])getCrossingPoints();        
    		LinkCrossingsStyle style = crossings != null ? getCrossingStyle() : LinkCrossingsStyle.None;
    		// The plain polyline shortcut is taken only when there are no crossings to treat and
    		// no corners to round.
    		if (crossings == null || crossings.length == 0 || style == LinkCrossingsStyle.None) {
    			if (_radius == 0) {
    				ShapeUtil.AddPolylineShape(path, pts);
    				return;
    			}
            }
    		float crossingSize = getCrossingSize();
    		float angle = 0;
    		float newAngle = 0;
    		PrecisionRectangle arcRect = new PrecisionRectangle();
    		int maxIndex = pts.length - 1;

    		// s, e and e1 are the current segment start, the current segment end before its corner
    		// arc, and the next segment start after that arc. Each iteration begins at the
    		// previous e1, so a trimmed corner carries over to the next segment.
    		PrecisionPoint s = pts[0];
    		PrecisionPoint e = s;
    		PrecisionPoint e1 = e;
    		boolean lastCorner = false;
    		float lastCornerAngle1 = 0;
    		float lastCornerAngle2 = 0;
    		for (int j=0; j<maxIndex; j++) {
    			s = e1;
    			e = pts[j+1];
    			// An exactly vertical segment is compared on y, any other on x, in GreaterThan and
    			// TooClose.
    			boolean vert = pts[j].preciseX == pts[j + 1].preciseX;
    			e1 = e;
    			float radius = _radius;
    			// true when a rounded corner is drawn after this segment
    			boolean drawCorner = false;

    			// The last segment has no following corner, so only segments before it are
    			// trimmed.
    			if (radius > 0 && j < maxIndex-1) {
    				newAngle = GeometryUtil.GetAngleFromVector(pts[j], pts[j+1]);
    				// The turn angle is the change in heading, folded into -180 to 180; for
    				// example headings 350 then 10 give -340, which becomes 20.
    				angle = GeometryUtil.GetAngleFromVector(pts[j+1], pts[j+2]) -
    				newAngle;
    				if (angle > 180) {
    					angle -= 360;
    				}
    				if (angle < -180) {
    					angle += 360;
    				}

    				// A straight continuation needs no arc; setting radius to zero keeps
    				// drawCorner false.
    				if (angle == 0.0f) {
    					radius = 0.0f;
    				} else {
    					ShortenSegmentResult result = new ShortenSegmentResult();
    					// The tangent distance from the corner is radius times tan(turn / 2); with
    					// radius 4 and a 90 degree turn, tan(45) = 1, so each segment is cut back
    					// by 4.
    					double ac = Math.abs(Math.tan(angle * Math.PI / 360));
    					result.length = (float)(radius * ac);
    					result.point = new PrecisionPoint();
    					// Moves back from the corner toward the segment start; if the segment is
    					// shorter than the tangent length, the length is clamped to the segment
    					// and the radius is reduced to match it.
    					boolean res = ShortenSegmentForRadius(pts[j+1], s, result, false);
    					if (!res) {
    						radius = (float)(result.length / ac);
    					}
    					e = result.point;
    					result.point = new PrecisionPoint();
    					// The next segment must hold twice the tangent length, because its own far
    					// corner may trim it as well. If it cannot, both cut-backs shrink to half
    					// its length and the radius is recomputed. Example: tangent 4 with a
    					// 6-long next segment gives cut-backs of 3 and radius 3.
    					res = ShortenSegmentForRadius(pts[j+1], pts[j+2], result, true);
    					if (!res) {
    						e1 = result.point;
    						result.point = new PrecisionPoint();
    						ShortenSegmentForRadius(pts[j+1], s, result, false);
    						e = result.point;   
    						radius = (float)(result.length / ac);
    					} else {
    						e1 = result.point;
    					}
    					// Corners whose radius has shrunk to 0.1 or below are drawn as plain
    					// joins.
    					drawCorner = radius > 0.1f;
    				}
    			}

    			// The arc computed in the previous iteration is added here. It joins the previous
    			// segment's trimmed end to this segment's trimmed start, so it has to come before
    			// this segment is drawn.
    			if (lastCorner) {
    				path.addArc((float)arcRect.preciseX, (float)arcRect.preciseY, 
    						(float)arcRect.preciseWidth, (float)arcRect.preciseHeight,
    						-lastCornerAngle1, -lastCornerAngle2);    
    			}

    			// j is passed as the segment index so DoSegment can pick out the crossings whose
    			// first segment has this polyline index.
    			DoSegment(path, crossingSize, j, s, e, vert);

    			if (drawCorner) {
    				// add the arc
    				PrecisionPoint center = new PrecisionPoint();
    				// The arc start angle is perpendicular to the segment heading, on the side
    				// chosen by the turn direction, and Rotate puts the arc center at radius
    				// distance from the trimmed end e.
    				float sweep = angle > 0 ? newAngle - 90 : newAngle + 90;		
    				sweep = GeometryUtil.AdjustAngle(sweep);
    				Rotate(sweep, e, radius, center, new PrecisionPoint());
    				lastCorner = true;		
    				// The square of side twice the radius, centered on the arc center, is kept
    				// together with the start and turn angles until the next iteration adds the
    				// arc.
    				arcRect = new PrecisionRectangle();
    				arcRect.preciseX = center.preciseX - radius;
    				arcRect.preciseY = center.preciseY - radius;
    				arcRect.preciseWidth = 2 * radius;
    				arcRect.preciseHeight = 2 * radius;
        			arcRect.updateInts();
    				lastCornerAngle1 = sweep;
    				lastCornerAngle2 = angle;
    			} else {
    				lastCorner = false;
    			}

    		}
        }
	}

	/**
	 * Moves from src toward trg by result.length. If that length is not shorter than the segment,
	 * it falls back to the midpoint and returns false; a zero distance or zero length leaves the
	 * point on src and returns true.
	 */
	private static boolean ShortenSegment(PrecisionPoint src,
            PrecisionPoint trg, ShortenSegmentResult result) {
        double dx = (trg.preciseX - src.preciseX);
        double dy = (trg.preciseY - src.preciseY);
        double distance = Math.sqrt(dx * dx + dy * dy);

        if (distance == 0 || result.length == 0) {
            result.point.preciseX = src.preciseX;
            result.point.preciseY = src.preciseY;
            result.point.updateInts();
            return true;
        }
        boolean res = false;
        if (result.length >= distance) {
            res = false;
            result.length = 0.5 * distance;
        }
        else res = true;

        result.point.preciseX = src.preciseX + (dx * result.length / distance);
        result.point.preciseY = src.preciseY + (dy * result.length / distance);
        result.point.updateInts();
        return res;
    }

    
	/**
	 * Returns the default crossing size.
	 * Parents of this line, if set, are checked to see if they can give
	 * the default crossing size through the link crossings of an
	 * ICrossableContainer, finally defaulting to 10
	 * @return the default crossing size.
	 */
	public float getCrossingSize() {
		// A positive value set on this link takes priority over any inherited size.
		if (crossingSize > 0) {
			return crossingSize;
		} else {
			// The search starts at the edit part that getLowestCommonAncestor returns for the
			// source and target, and goes up through getParent. It stops at the first container
			// whose LinkCrossings has a positive size.
			EditPart ancestor = AbstractGraphModel.getLowestCommonAncestor(part.getSource(), part.getTarget());
			while (ancestor != null) {
				if (ancestor instanceof ICrossableContainer) {
					ICrossableContainer cc = (ICrossableContainer)ancestor;
					LinkCrossings crossings = cc.getLinkCrossings();
					if (crossings != null) {
						if (crossings.getCrossingSize() > 0) {
							return crossings.getCrossingSize();
						}
					}
				}
				ancestor = ancestor.getParent();
			}
		}
		// Also reached when no ancestor is an ICrossableContainer or none gives a positive size.
		return LinkCrossings._defaultSize;
	}

	/**
	 * Sets the crossing size.
	 * @param crossingSize the crossing size.
	 */
	public void setCrossingSize(float crossingSize) {
		this.crossingSize = crossingSize;
	}

	/**
	 * Returns the crossings style.
	 * Parents of this line, if set, are checked to see if they can give
	 * the default value through the link crossings of an
	 * ICrossableContainer, finally defaulting to
	 * LinkCrossings._defaultStyle
	 * @return the crossings style.
	 * @see ICrossableContainer#getLinkCrossings()
	 */
	public LinkCrossingsStyle getCrossingStyle() {
		// Same lookup order as getCrossingSize, except that a container is skipped when its style
		// is Default rather than when its size is not positive.
		if (style != LinkCrossingsStyle.Default) {
			return style;
		} else {
			EditPart ancestor = AbstractGraphModel.getLowestCommonAncestor(part.getSource(), part.getTarget());
			while (ancestor != null) {
				if (ancestor instanceof ICrossableContainer) {
					ICrossableContainer cc = (ICrossableContainer)ancestor;
					LinkCrossings crossings = cc.getLinkCrossings();
					if (crossings != null) {
						if (crossings.getCrossingsStyle() != LinkCrossingsStyle.Default) {
							return crossings.getCrossingsStyle();
						}
					}
				}
				ancestor = ancestor.getParent();
			}
		}
		return LinkCrossings._defaultStyle;
	}

	/**
	 * Sets the crossings style.
	 * @param style the crossings style.
	 * @see LinkCrossings
	 * @see LinkCrossingsStyle
	 */
	public void setCrossingStyle(LinkCrossingsStyle style) {
		this.style = style;
	}

	/**
	 * Like ShortenSegment, but on shortfall it clamps to the full segment, or to half of it when
	 * shortenForBoth is set. The distance is rounded through float first.
	 */
	private static boolean ShortenSegmentForRadius(PrecisionPoint src,
            PrecisionPoint trg, ShortenSegmentResult result, boolean shortenForBoth) {

		double dx = (trg.preciseX - src.preciseX);
        double dy = (trg.preciseY - src.preciseY);
        double distance = (float) Math.sqrt(dx * dx + dy * dy);

        if (distance == 0 || result.length == 0) {
        	result.point.preciseX = src.preciseX;
            result.point.preciseY = src.preciseY;
            result.point.updateInts();
            return true;
        }

        boolean res = false;
        // With shortenForBoth the segment must be at least twice the length, leaving room for a
        // matching cut at its other end.
        if (distance >= (shortenForBoth ? 2 *result.length : result.length)) {
        	res = true;
        }
        else {
        	res = false;
        	result.length = shortenForBoth ?  0.5 * distance : distance;
        }

        result.point.preciseX = src.preciseX + (dx * result.length / distance);
        result.point.preciseY = src.preciseY + (dy * result.length / distance);
        result.point.updateInts();
        return res;

	}

	/**
	 * Sets p1 and p2 at length on either side of refPoint along the direction angle: p1 at minus
	 * length and p2 at plus length along x, turned by the angle. The four axis angles are set
	 * directly; at 90, p1 is above refPoint and p2 below.
	 */
	private static void Rotate(float angle, PrecisionPoint refPoint,
            float length, PrecisionPoint p1, PrecisionPoint p2) {
        if (angle == 0) {
            p1.preciseX = refPoint.preciseX - length;
            p1.preciseY = refPoint.preciseY;
            p2.preciseX = refPoint.preciseX + length;
            p2.preciseY = refPoint.preciseY;
            p1.updateInts();
            p2.updateInts();
        }
        else if (angle == 90) {
            p1.preciseX = refPoint.preciseX;
            p1.preciseY = refPoint.preciseY - length;
            p2.preciseX = refPoint.preciseX;
            p2.preciseY = refPoint.preciseY + length;
            p1.updateInts();
            p2.updateInts();
        }
        else if (angle == 180) {
            p1.preciseX = refPoint.preciseX + length;
            p1.preciseY = refPoint.preciseY;
            p2.preciseX = refPoint.preciseX - length;
            p2.preciseY = refPoint.preciseY;
            p1.updateInts();
            p2.updateInts();
        }
        else if (angle == 270) {
            p1.preciseX = refPoint.preciseX;
            p1.preciseY = refPoint.preciseY + length;
            p2.preciseX = refPoint.preciseX;
            p2.preciseY = refPoint.preciseY - length;
            p1.updateInts();
            p2.updateInts();
        }
        else {
            // Other angles start from the horizontal pair and rotate both points about refPoint
            // with ShapeUtil.transformPoints.
            p1.preciseX = refPoint.preciseX - length;
            p1.preciseY = refPoint.preciseY;
            p2.preciseX = refPoint.preciseX + length;
            p2.preciseY = refPoint.preciseY;
            p1.updateInts();
            p2.updateInts();
            ShapeUtil.transformPoints(angle, refPoint,
            		new PrecisionPoint[]{p1,p2});



        }
    }

    /**
     * True when end is not more than one unit ahead of start in the direction of step on the
     * travel axis, or when the two points are closer than distance.
     */
    private static boolean TooClose(PrecisionPoint start,
            PrecisionPoint end, int step, float distance, boolean vert) {
        boolean greater = GreaterThan(end, start, vert);
        // A step of 1 means travel toward larger coordinates and -1 toward smaller ones, so being
        // behind or level counts as too close.
        if (step == 1 && !greater) {
            return true;
        }
        if (step == -1 && greater) {
            return true;
        }
        // Squared distances are compared, so no square root is needed.
        if ((end.preciseX - start.preciseX) * (end.preciseX - start.preciseX) +
            (end.preciseY - start.preciseY) * (end.preciseY - start.preciseY) <
            distance * distance) {
            return true;
        }
        return false;
    }

	   /**
	    * Draws one trimmed segment from fromPoint to toPoint. Crossings whose gaps overlap or
	    * nearly touch are merged into one packet, so a run of close crossings shares a single gap.
	    * from moves forward past each gap and ends as the start of the last straight piece.
	    */
	   private void DoSegment(Path path, float size, 
       		int segmentIndex, PrecisionPoint fromPoint, PrecisionPoint toPoint,
       		boolean vert) {
       PrecisionPoint from = fromPoint;
       PrecisionPoint to = toPoint;

       CrossingPoint[] crossings = (CrossingPoint[])getCrossingPoints();
       if (crossings != null) {
       	int start, finish, increment;
           // When the segment runs toward smaller coordinates, the crossings array is walked from
           // its end, with increment -1.
           boolean aInverse = GreaterThan(from, to, vert);
           if(aInverse){
               start = crossings.length - 1;
               finish = -1;
               increment = -1;
           } else{
               start = 0;
               finish = crossings.length;
               increment = 1;
           }
           
           // This heading is used by Rotate to place gap ends along the segment and by the Tunnel
           // arcs.
           float angle = GeometryUtil.AdjustAngle(GeometryUtil.GetAngleFromVector(from, to));
           ArrayList<CrossingPoint> queue = new ArrayList<CrossingPoint>();
           PrecisionPoint firstFrom = from;
           PrecisionPoint firstTo = from;
           int i = start;
           float crossingArcSize = size;
           LinkCrossingsStyle crossingMode = getCrossingStyle();
           float clearance = getCrossingSize();
           while (i != finish) {
               CrossingPoint cp = crossings[i];
               // Only crossings on this polyline segment are kept, and only when they lie more
               // than one unit inside both ends along the travel axis.
               if (cp.getSegment1().getPolylineIndex() == segmentIndex &&
                   ((increment > 0 && GreaterThan(cp.getPoint(), fromPoint, vert) &&
 						GreaterThan(toPoint, cp.getPoint(), vert))
                   		|| (increment < 0 && GreaterThan(fromPoint, cp.getPoint(), vert) &&
 							GreaterThan(cp.getPoint(), toPoint, vert)))) {
                   float crossingSize = size;
                   if (crossingMode == LinkCrossingsStyle.Bridge ||
                       crossingMode == LinkCrossingsStyle.Cut) {
                       
                       // For Bridge and Cut the gap along this link is widened by 1 / sin of the
                       // crossing angle, so the cut measures size across the other link. For
                       // example, size 10 at 30 degrees gives 20; parallel segments, with sine 0,
                       // keep size.
                       float sine = (float)Math.abs(Math.sin(GeometryUtil.GetAngleBetweenVectors(
                               cp.getSegment1().getLeft().getPoint(),
                               cp.getSegment1().getRight().getPoint(),
                               cp.getSegment2().getLeft().getPoint(),
                               cp.getSegment2().getRight().getPoint()) * Math.PI / 180));
                       if (!(sine == 0)) {
                           crossingSize = size / sine;
                       }
                   }
                   PrecisionPoint crossingPoint1 = cp.getPoint();
                   PrecisionPoint crossingPoint2 = new PrecisionPoint();
                   PrecisionPoint crossingPoint3 = new PrecisionPoint();
                   // crossingPoint2 and crossingPoint3 are the gap start and end, half the width
                   // before and after the crossing. The width is at least the packet's current arc
                   // size, so the overlap test sees the widest gap so far.
                   Rotate(angle, crossingPoint1, Math.max(crossingArcSize, crossingSize) / 2, crossingPoint2, crossingPoint3);
                   // When this gap would start within half the clearance of the previous gap end,
                   // or behind it, the crossing joins the current packet instead of starting a new
                   // one.
                   if (TooClose(from, crossingPoint2, increment, clearance / 2, vert)) {
                       if (queue.size() == 0) {
                           firstFrom = crossingPoint2;
                       }
                   }
                   else {
                   	// An empty queue draws nothing here, so the first separated crossing simply
                   	// starts the first packet.
                   	addCrossingPacket(path, queue.toArray(new CrossingPoint[0]),
                    		crossingArcSize, angle, increment,
                    		firstFrom, from, firstTo, fromPoint, toPoint, vert);
                       queue.clear();
                       // The new packet's gap ends take this crossing's own width, not the
                       // previous packet's.
                       Rotate(angle, crossingPoint1, crossingSize / 2, crossingPoint2, crossingPoint3);
                       firstFrom = crossingPoint2;
                       firstTo = from;
                       crossingArcSize = size;
                   }
                   // The packet's arc size becomes the widest gap among its crossings, which
                   // addCrossings uses as the tunnel diameter.
                   crossingArcSize = Math.max(crossingArcSize, crossingSize);
                   queue.add(cp);
                   // The next overlap test and the final straight piece both start from this gap
                   // end.
                   from = crossingPoint3;
               }
               i += increment;
           }
           // The last packet is drawn here. addCrossingPacket may move from one unit back from
           // toPoint, and the line below starts from that position.
           addCrossingPacket(path, queue.toArray(new CrossingPoint[0]),
                    crossingArcSize,
                    angle,
                    increment,
                    firstFrom,
                    from,
                    firstTo,
                    fromPoint,
                    toPoint,
                    vert);
           queue.clear();
       }
       // This is an identity check; when from and to are the same object the trailing line is
       // skipped.
       if (!(from == to)) {
           addLine(path,from, to);
       }
   }

   /**
    * With startFigure set, the pen moves to p1 without drawing, which starts a new subpath after a
    * Cut or Bridge gap. Otherwise a line is drawn to p1, which joins the pieces.
    */
   private void addLine(Path path, PrecisionPoint p1, PrecisionPoint p2) {
	   if (startFigure) {
		   path.moveTo((float)p1.preciseX,(float)p1.preciseY);		  
	   }
	   else {
		   path.lineTo((float)p1.preciseX,(float)p1.preciseY);
	   }
	   startFigure = false;
	   path.lineTo((float)p2.preciseX,(float)p2.preciseY);
	}


	/**
	 * Shared by outlineShape and getBounds through updateGraphicsPath; each must reset it before
	 * rebuilding a path.
	 */
	private boolean startFigure = true;
	private void startFigure() {
		startFigure = true;
	}

	/**
	 * Draws the straight run up to a packet and then its crossing marks. Gap ends within one unit
	 * of the segment ends are moved in place to lie one unit inside the segment, and the shift
	 * flags tell addCrossings that they moved.
	 */
	private void addCrossingPacket(Path path,CrossingPoint[] poly,
           float arcSize,
           float angle,
           int increment,
           PrecisionPoint firstPoint,
           PrecisionPoint from,
           PrecisionPoint to,
           PrecisionPoint fromPoint,
           PrecisionPoint toPoint,
           boolean vert) {
       if (poly.length > 0) {
           boolean shiftStart = false;
           boolean shiftEnd = false;
           float threshold = 1;
           ShortenSegmentResult result = new ShortenSegmentResult();
           result.length = threshold;
           // firstPoint and from are the point objects created in DoSegment, so ShortenSegment
           // writes the shifted position into them directly.
           if (TooClose(fromPoint, firstPoint, increment, threshold, vert)) {
               shiftStart = true;
               result.point = firstPoint;
               ShortenSegment(fromPoint, toPoint, result);
           }
           // result.length may already have been halved by the start shift when the segment is
           // shorter than one unit, and the end shift uses that value.
           if (TooClose(from, toPoint, increment, threshold, vert)) {
               shiftEnd = true;
               result.point = from;
               ShortenSegment(toPoint, fromPoint, result);
           }
           // to is the end of the previous packet, or the segment start, so this line fills the
           // straight stretch before the gap.
           addLine(path, to, firstPoint);
           addCrossings(path, poly, arcSize, angle, firstPoint, from, shiftStart, shiftEnd);
       }
   }

    /**
     * Compares on y for vertical segments and on x otherwise. A one-unit tolerance keeps points
     * that are nearly level from counting as ordered.
     */
    private static boolean GreaterThan(PrecisionPoint p1,
            PrecisionPoint p2,
            boolean vertical) {
        return vertical ? p1.preciseY > p2.preciseY + 1 :
        	p1.preciseX > p2.preciseX + 1;
    }
    
    /**
     * Same comparison as GreaterThan but strict, with no tolerance.
     */
    private static boolean GreaterThanExact(PrecisionPoint p1,
            PrecisionPoint p2,
            boolean vertical) {
        return vertical ? p1.preciseY > p2.preciseY
                :
                p1.preciseX > p2.preciseX;
    }

    /**
     * Draws the marks for one packet of crossings between first and last, according to the
     * resolved style. Cut and Bridge leave startFigure set, so the next addLine starts a new
     * subpath and the gap stays open. For other styles no startFigure call is made here, so
     * addLine's lineTo can draw across the gap.
     */
    protected void addCrossings(Path path, CrossingPoint[] poly,
            float arcSize,
            float angle,
            PrecisionPoint first,
            PrecisionPoint last,
            boolean shiftStart,
            boolean shiftEnd) {
        switch (getCrossingStyle()) {
            case Tunnel:
            {
                // arcs over the crossings
                float arcSize2 = arcSize / 2;

                // The direction sign sets which way the arcs sweep for a given heading, so tunnels
                // stay on a consistent side as the heading changes.
                int direction = (angle <= 45 || angle > 225) ? 1 : -1;
                // A lone, unshifted crossing gets one half circle of diameter arcSize centered on
                // the crossing. All angles are negated when passed to addArc.
                if (poly.length == 1 && !shiftStart && !shiftEnd) {
                	path.addArc((float)(poly[0].getPoint().preciseX - arcSize2),
                               (float)(poly[0].getPoint().preciseY - arcSize2),
                               arcSize,
                               arcSize,
                               -(angle - 180),
                               -(direction * 180));

                }
                else {
                    // A packet or a shifted gap is drawn as two quarter arcs: one rising at the
                    // first crossing and one falling at the last.
                    double startAngle = angle - 180;
                    double spanAngle = direction * 90;
                    if (shiftStart) {
                        // compute overlap angle
                        double dist1 = Math.sqrt(
                                (first.preciseX - poly[0].getPoint().preciseX) *
                                (first.preciseX - poly[0].getPoint().preciseX) +
                                (first.preciseY - poly[0].getPoint().preciseY) *
                                (first.preciseY - poly[0].getPoint().preciseY));
                        // The quarter arc is trimmed by acos(distance / radius). A gap start left
                        // at the radius trims nothing, and one at half the radius trims 60
                        // degrees.
                        double angle1 = Math.acos(dist1 / arcSize2) * 180 / Math.PI;
                        startAngle += direction * angle1;
                        spanAngle -= direction * angle1;
                    }
                	path.addArc((float)(poly[0].getPoint().preciseX - arcSize2), 
                		(float)(poly[0].getPoint().preciseY - arcSize2),
                		arcSize,
                		arcSize, 
                		-(float)startAngle, 
                		-(float)spanAngle);

                   
                    // The closing quarter starts perpendicular to the heading and, when the end
                    // was shifted, has its span cut by the same acos rule.
                    double centerAngle = angle - direction * 90;
                    double spanAngle2 = direction * 90;
                    int last1 = poly.length - 1;
                    if (shiftEnd) {
                        // compute overlap angle
                        double dist1 = Math.sqrt(
                                (last.preciseX - poly[last1].getPoint().preciseX) *
                                (last.preciseX - poly[last1].getPoint().preciseX) +
                                (last.preciseY - poly[last1].getPoint().preciseY) *
                                (last.preciseY - poly[last1].getPoint().preciseY));
                        double angle1 = Math.acos(dist1 / arcSize2) * 180 / Math.PI;
                        spanAngle2 -= direction * angle1;
                    }
                	path.addArc(
                            (float)(poly[last1].getPoint().preciseX - arcSize2), 
                            (float)(poly[last1].getPoint().preciseY - arcSize2), 
                            arcSize, 
                            arcSize,
                            -(float)centerAngle, 
                            -(float)spanAngle2);

                }
            }
            break;
            // The two end strokes lie along the crossed link's segments, taken from getSegment2 of
            // the first and last crossing in the packet.
            case Bridge:
            {
                // short lines along the crossed segments at both ends of the gap
                PrecisionPoint p1 = new PrecisionPoint();
                PrecisionPoint p2 = new PrecisionPoint();
                CrossingSegment seg = poly[0].getSegment2();
                angle = GeometryUtil.AdjustAngle(
                		GeometryUtil.GetAngleFromVector(seg.getLeft().getPoint(),
                                                    seg.getRight().getPoint()));
                // Rotate overwrites p1 and p2, so the same two points are reused for both strokes.
                Rotate(angle, first, _bridgeSize, p1, p2);
                startFigure();
                addLine(path, p1, p2);
                seg = poly[poly.length - 1].getSegment2();
                angle = GeometryUtil.AdjustAngle(
                	GeometryUtil.GetAngleFromVector(seg.getLeft().getPoint(),
                                                seg.getRight().getPoint()));
                Rotate(angle, last, _bridgeSize, p1, p2);
                startFigure();
                addLine(path, p1, p2);
                // Left set so the line after the packet starts with moveTo, leaving the gap
                // between the strokes empty.
                startFigure();
            }
            break;
            case Cut:
            {
            	// Cut draws nothing in the gap; it only lifts the pen.
            	startFigure();
            	break; 
            }
            // For None, Default or any other style nothing is drawn here, and the next addLine
            // joins across the gap.
            default:
                break;
        }
    }

    /**
     * The bounds are cached until setCrossingPoints clears them. They are computed by building the
     * same path that outlineShape draws.
     */
    public Rectangle getBounds() {
		if (bounds == null) {
			// startFigure is reset before the rebuild so the path starts with moveTo, as it does
			// when drawing.
			Path path = new Path(Display.getCurrent());
			startFigure();
    		updateGraphicsPath(path);
    		float[] rect = new float[4];
    		path.getBounds(rect);
    		path.dispose();
    		PrecisionRectangle r = new PrecisionRectangle();
    		r.preciseX = rect[0];
    		r.preciseY = rect[1];
    		r.preciseWidth = rect[2];
    		r.preciseHeight = rect[3];
    		r.updateInts();
			// Grown by half the line width plus one, then by another 5, so the stroke and arc
			// edges stay inside the repaint area.
			r.expand((lineWidth / 2) + 1, (lineWidth / 2) + 1);
			r.expand(5, 5);
			bounds = r;
			// Children such as decorations and labels are merged into the same rectangle that is
			// cached and returned.
			for(int i = 0; i < getChildren().size(); i++){
				IFigure fig = (IFigure)getChildren().get(i);
				bounds.union(fig.getBounds());
			}
			return r;
    	}
    	return bounds;
    }

}
