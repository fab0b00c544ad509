/*
 * Finds where connection polylines cross each other and stores the crossings on each connection,
 * using a left-to-right sweep over segment end points. The manager listens to the container
 * figure's update manager, so every validation pass reruns computeCrossings. That method gathers
 * segments from the connection layer, recursing into nested containers and resolving the enable
 * mode at each level. sweep then handles the sorted events while keeping an ordered list of active
 * segments, and adds intersection events found between neighbours. Results are grouped per
 * connection, sorted and written back only when they differ from the stored ones; points, segments
 * and newCrossings are rebuilt on each run and shared by all the sweep helpers.
 */
package ilog.views.eclipse.crossing;

import ilog.views.eclipse.crossing.internal.CrossingPoint;
import ilog.views.eclipse.crossing.internal.CrossingPointType;
import ilog.views.eclipse.crossing.internal.CrossingSegment;
import ilog.views.eclipse.crossing.internal.PointsComparer;
import ilog.views.eclipse.graphlayout.AbstractGraphModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.UpdateListener;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.osgi.util.NLS;

public class CrossingManager
	implements UpdateListener
{

	// stores crossing parameters
	public LinkCrossings parameters;

	/**
	 * Edit part whose connection layer is scanned and whose figure's update manager this manager
	 * is registered with.
	 */
	protected ICrossableContainer container;
	/**
	 * Limits which connections are scanned; while empty, every eligible connection is taken and no
	 * old crossings are carried over.
	 */
	private PrecisionRectangle region;
	/**
	 * True only while computeCrossings runs; the finally block clears it even if the sweep throws.
	 */
	private boolean running;
	/**
	 * Event queue, kept sorted so that each CrossingPoint's index field equals its position in the
	 * list.
	 */
	private List<CrossingPoint> points;
	/**
	 * Active segments in sweep order; each segment's index mirrors its position and is -1 once it
	 * has been removed.
	 */
	private List<CrossingSegment> segments;
	/**
	 * A key with a null value marks a connection that was scanned but has had no intersection
	 * event yet.
	 */
	private Map<ICrossable, List<CrossingPoint>> newCrossings; // While drawing
															// we memorize new
															// crossings
	private int sweepIndex;
	/**
	 * X of the event now being handled by sweep.
	 */
	public double sweepX;
	/**
	 * Id source for new segments and points, reset to 0 on each run; each segment uses three ids.
	 */
	public int idCount;
	private PointsComparer pointsComparer = new PointsComparer();

	/**
	 * Number of intersection events handled in the last sweep.
	 */
	private int intersectionsCount;

	/**
	 * Registering here is what makes notifyValidating run; dispose must be called to undo it.
	 */
	public CrossingManager( LinkCrossings params, ICrossableContainer container )
	{
		this.parameters = params;
		this.region = new PrecisionRectangle();
		this.container = container;
		container.getFigure().getUpdateManager().addUpdateListener( this );
	}

	/**
	 * Returns at once if any ancestor container has crossings explicitly Enabled, so crossings are
	 * then not computed from this container.
	 */
	public void computeCrossings()
	{
		ICrossableContainer pcont = container.getCrossableContainerParent();
		while ( pcont != null )
		{
			LinkCrossings linkcross = pcont.getLinkCrossings();
			if ( linkcross != null
					&& linkcross.getEnabled() == LinkCrossingsEnableMode.Enabled )
				return;
			pcont = pcont.getCrossableContainerParent();
		}
		
		try
		{
			this.running = true;
			this.intersectionsCount = 0;
			this.points = new ArrayList<CrossingPoint>();
			this.segments = new ArrayList<CrossingSegment>();
			this.newCrossings = new HashMap<ICrossable, List<CrossingPoint>>();
			this.idCount = 0;

			// A null or LikeParent mode on this container starts the recursion with crossings
			// disabled.
			LinkCrossings params = container.getLinkCrossings();
			addSegments( container,
					params != null
							&& params.getEnabled() == LinkCrossingsEnableMode.Enabled );

			// With no segments at all, the run stops before sweeping and no connection's crossing
			// array is changed.
			if ( this.points == null || this.points.size() == 0 )
			{
				this.points = null;
				this.segments = null;
				this.newCrossings = null;
				return;
			}

			sweep();

			// Every scanned connection is visited, including those with a null list, so a
			// connection that lost all its crossings gets null written back.
			for ( Map.Entry<ICrossable, List<CrossingPoint>> entry : newCrossings
					.entrySet() )
			{
				// add new crossings
				ICrossable key = entry.getKey();
				CrossingPoint[] oldCrossings = (CrossingPoint[]) key
						.getCrossingPoints();
				List<CrossingPoint> list = entry.getValue();
				if ( list != null && list.size() > 0 )
				{
					for ( CrossingPoint pt : list )
					{
						// Points are shared by both connections of a crossing, so segment1 and
						// segment2 are swapped when needed to make segment1 belong to this key.
						if ( key == pt.segment2.owner )
						{
							// make segment1 the segment owned by this
							// connection
							CrossingSegment segment = pt.segment1;
							pt.segment1 = pt.segment2;
							pt.segment2 = segment;
						}
					}
				}

				// Stored crossings that lie outside the region are kept, so a partial scan does
				// not drop them; duplicates already in the list are skipped.
				if ( oldCrossings != null && !region.isEmpty() )
				{
					// add old crossings which are out of the display area
					for ( CrossingPoint pt : oldCrossings )
					{
						PrecisionPoint pt2 = new PrecisionPoint( pt.getPoint() );
						this.region.expand( -1, -1 );
						if ( !this.region.contains( pt2 ) )
						{
							if ( list == null )
								list = new LinkedList<CrossingPoint>();
							else if ( list.contains( pt ) )
								continue;
							list.add( pt );
						}
					}
				}

				// Stays null when the connection has neither new nor kept crossings.
				CrossingPoint[] crossingPoints = null;
				if ( list != null )
				{
					crossingPoints = list.toArray( new CrossingPoint[0] );
				}

				// sort
				if ( crossingPoints != null && crossingPoints.length > 1 )
					Arrays.sort( crossingPoints, pointsComparer );

				// Check if changes occurred
				boolean modified = false;
				// If either array is null or the lengths differ, the result counts as changed
				// unless both are null: old null and new null gives false, old of length 2 and new
				// null gives true.
				if ( oldCrossings == null || crossingPoints == null
						|| oldCrossings.length != crossingPoints.length )
					modified = oldCrossings != null || crossingPoints != null;
				else
				{
					// Both arrays are sorted by the same comparer, so they are compared position
					// by position.
					for ( int i = 0; i < oldCrossings.length; i++ )
					{
						CrossingPoint oldCrossing = oldCrossings[i];
						CrossingPoint newCrossing = crossingPoints[i];
						if ( oldCrossing.segment2.owner != newCrossing.segment2.owner
								|| oldCrossing.point != newCrossing.point )
						{
							modified = true;
							break;
						}
					}
				}
				// Connections whose crossings did not change are left untouched.
				if ( modified )
				{
					// change the crossings array
					key.setCrossingPoints( crossingPoints );
				}
			}
		}
		finally
		{
			this.running = false;
		}
	}

	private void sweep()
	{
		// Uses CrossingPoint's natural order, the same one addSegments uses to pick each segment's
		// Left and Right end.
		Collections.sort( this.points );
		// Each point knows its own position so that IntersectPair can rewind sweepIndex to a newly
		// inserted event.
		for ( int i = 0; i < this.points.size(); i++ )
			this.points.get( i ).index = i;

		sweepIndex = 0;
		// The size is read on every turn because intersection events are inserted while the loop
		// runs.
		while ( sweepIndex < this.points.size() )
		{
			CrossingPoint crossingPoint = this.points.get( sweepIndex );

			// After sweepIndex is rewound, earlier events are visited again; the consumed flag
			// keeps each one from being handled twice.
			if ( !crossingPoint.consumed )
			{
				sweepX = crossingPoint.point.preciseX;

				// Left event: the segment joins the active list and is tested against its new
				// neighbours, read after insertion so the index set by BinaryInsert is used.
				if ( crossingPoint.type == CrossingPointType.Left )
				{
					// Add
					CrossingSegment segment = crossingPoint.segment1;
					AddSegment( segment );

					// check for intersection
					int index = segment.index;
					CrossingSegment above = index > 0 ? segments.get( index - 1 ) : null;
					CrossingSegment below = index < segments.size() - 1
							? segments.get( index + 1 )
							: null;

					Intersect( above, segment ); // check with up neighbor in list
					Intersect( segment, below ); // check with down neighbor in list
				}
				else if ( crossingPoint.type == CrossingPointType.Right )
				{
					// Remove
					CrossingSegment segment = crossingPoint.segment1;
					int index = segment.index;
					// A Right event for a segment not in the active list cannot be handled, so an
					// Error with the bound message is thrown.
					if ( index < 0 )
					{
						String msg = NLS
								.bind(
										CrossingMessages.CrossingManager_0,
										segment
												.toString() );
						throw new Error( msg );
					}

					// Neighbours are read before removal because removing shifts every later index
					// down by one.
					CrossingSegment above = index > 0 ? segments.get( index - 1 ) : null;
					CrossingSegment below = index < segments.size() - 1
							? segments.get( index + 1 )
							: null;

					// Remove the segment
					RemoveSegment( segment );

					// Check for intersection between neighboors
					Intersect( above, below );
				}
				else
				// is Intersection
				{
					// Intersection event: recorded under the connection owning ownerSegment.
					this.intersectionsCount++;
					// Get a list of crossings for this connection
					List<CrossingPoint> points = newCrossings
							.get( crossingPoint.ownerSegment.owner );
					if ( points == null )
					{
						points = new LinkedList<CrossingPoint>();
						newCrossings.put( crossingPoint.ownerSegment.owner,
								points );
					}
					points.add( crossingPoint );

					// After Swap the code looks above b and below a, so a is the upper segment of
					// the pair before the swap; inversed says which stored segment that is.
					CrossingSegment a = crossingPoint.inversed
							? crossingPoint.segment2
							: crossingPoint.segment1;
					CrossingSegment b = crossingPoint.inversed
							? crossingPoint.segment1
							: crossingPoint.segment2;

					// If either segment is vertical, their order in the active list is left as it
					// is and no new neighbours are tested.
					if ( a.left.point.preciseX == a.right.point.preciseX
							|| b.left.point.preciseX == b.right.point.preciseX )
					{
						// a vertical segment takes part in this crossing: the
						// order of the segments is kept
					}
					else
					{
						// Swap
						Swap( a, b );

						// Check for intersection between neighboors
						int index = b.index;
						CrossingSegment above = index > 0 ? segments.get( index - 1 )
								: null;
						index = a.index;
						CrossingSegment below = index < segments.size() - 1
								? segments.get( index + 1 )
								: null;
						Intersect( above, b );
						Intersect( a, below );
					}
				}
				crossingPoint.consumed = true;
			}
			// When IntersectPair has set sweepIndex to index - 1, this increment lands on the
			// newly inserted event.
			sweepIndex++;
		}
	}

	/**
	 * Resolves the mode for this level: Enabled gives true, Disabled gives false, and LikeParent
	 * or no parameters keep the inherited flag, so a LikeParent child of a Disabled container
	 * stays disabled.
	 */
	private void addSegments( ICrossableContainer parent,
			boolean areCrossingsEnabled )
	{
		// calc areCrossingsEnabled if the parent container doesn't overwrite
		// this value
		LinkCrossings linkCrossingParams = parent.getLinkCrossings();
		LinkCrossingsEnableMode mode = linkCrossingParams != null
				? linkCrossingParams.getEnabled()
				: LinkCrossingsEnableMode.LikeParent;
		boolean enabled = mode == LinkCrossingsEnableMode.Enabled
				? true
				: ( mode == LinkCrossingsEnableMode.Disabled
						? false
						: areCrossingsEnabled );

		// Expects a LayerManager in the viewer's edit part registry.
		LayerManager lm = (LayerManager) parent.getViewer().getEditPartRegistry()
				.get( LayerManager.ID );
		// Only figures on the connection layer are scanned; nested containers found there are
		// scanned recursively.
		IFigure f = lm.getLayer( LayerConstants.CONNECTION_LAYER );
		for ( Object o : f.getChildren() )
		{
			if ( this.points == null )
				return;

			ICrossable crossable = null;
			if ( o instanceof ICrossable )
				crossable = (ICrossable) o;
			// A connection is used only if crossings are enabled at this level and on the
			// connection itself, and it is visible.
			if ( crossable != null && enabled && crossable.isCrossingsEnabled()
					&& crossable.isVisible() )
			{
				// only links inside the region
				if ( this.region.isEmpty()
						|| getBounds( crossable ).intersects( region ) )
					addSegments( crossable, getLinkPoints( crossable ) );
				else
					continue;
				// The null entry makes the update loop in computeCrossings visit this connection
				// even if no crossing is found.
				newCrossings.put( crossable, null );
				continue;
			}
			ICrossableContainer container = null;
			if ( o instanceof ICrossableContainer )
				container = (ICrossableContainer) o;
			// Hidden containers are skipped along with everything inside them.
			if ( container != null && container.getFigure().isVisible() ) // only
																			// visible
																			// containers
				addSegments( container, enabled );
		}
	}

	/**
	 * Splits a polyline into segments: n points give n - 1 segments, for example 3 points give 2
	 * segments, 4 events and 6 ids.
	 */
	private void addSegments( ICrossable connectionFigure,
			PrecisionPoint[] points )
	{
		for ( int i = 0; i < points.length - 1; i++ )
		{
			CrossingSegment segment = new CrossingSegment( this, this.idCount++,
					connectionFigure, i );
			PrecisionPoint start = points[i];
			PrecisionPoint end = points[i + 1];

			CrossingPoint ppoint1 = new CrossingPoint( this.idCount++, start, segment );
			this.points.add( ppoint1 );
			CrossingPoint ppoint2 = new CrossingPoint( this.idCount++, end, segment );
			this.points.add( ppoint2 );
			// left and right end points
			if ( ppoint1.compareTo( ppoint2 ) < 0 )
			{
				ppoint1.type = CrossingPointType.Left;
				ppoint2.type = CrossingPointType.Right;
				segment.left = ppoint1;
				segment.right = ppoint2;
			}
			else
			{
				ppoint1.type = CrossingPointType.Right;
				ppoint2.type = CrossingPointType.Left;
				segment.left = ppoint2;
				segment.right = ppoint1;
			}

			// top
			if ( start.preciseY < end.preciseY )
			{
				segment.top = start.preciseY;
				segment.bottom = end.preciseY;
			}
			else
			{
				segment.top = end.preciseY;
				segment.bottom = start.preciseY;
			}
		}
	}

	/**
	 * Returns the figure's bounds translated to top-level coordinates through the edit part the
	 * viewer maps to it.
	 */
	private Rectangle getBounds( IFigure refFig )
	{
		PrecisionRectangle bounds = new PrecisionRectangle( refFig
				.getBounds() );
		return (Rectangle) AbstractGraphModel.translateToTopLevel( (GraphicalEditPart) container
				.getViewer().getVisualPartMap().get( refFig ), bounds );
	}

	/**
	 * Calculates link points as needed by the crossings algorithm. The points
	 * are given with double precision.
	 * 
	 * @param connection
	 *            The link for which we are interested in calculating reference
	 *            points.
	 * @return These points are returned in an array in the application
	 *         coordinate system. This method first retrieves each anchor's
	 *         location in its IFigure coordinate system and then translates it
	 *         to the application coordinate system.
	 */
	public PrecisionPoint[] getLinkPoints( ICrossable connection )
	{
		// The routing constraint is cast to a list of bendpoints; null is treated as no
		// bendpoints.
		List<Bendpoint> bendpoints = (List<Bendpoint>) connection
				.getRoutingConstraint();
		List<Bendpoint> routingPoints = bendpoints != null
				? bendpoints
				: Collections.<Bendpoint> emptyList();
		// One slot per bendpoint plus the two anchor points at both ends.
		PrecisionPoint[] result = new PrecisionPoint[routingPoints.size() + 2];

		ConnectionAnchor sourceAnchor = connection.getSourceAnchor();
		ConnectionAnchor targetAnchor = connection.getTargetAnchor();
		// Bendpoint references are translated through the figure of the lowest common ancestor of
		// the two anchor owners' edit parts.
		EditPart ancestor = AbstractGraphModel
				.getLowestCommonAncestor( (EditPart) container.getViewer()
						.getVisualPartMap().get( sourceAnchor.getOwner() ),
						(EditPart) container.getViewer().getVisualPartMap()
								.get( targetAnchor.getOwner() ) );
		IFigure contentFigure = ( (GraphicalEditPart) ancestor ).getFigure();
		Point targetRef;
		Point sourceRef;

		// Each anchor is located towards a reference: with no bendpoints, the other anchor's
		// reference point; otherwise the nearest bendpoint, so targetRef (the first bendpoint) is
		// used for the source anchor.
		if ( routingPoints.isEmpty() )
		{

			targetRef = connection.getTargetAnchor().getReferencePoint();
			sourceRef = connection.getSourceAnchor().getReferencePoint();
		}
		else
		{
			targetRef = new PrecisionPoint( routingPoints.get( 0 )
					.getLocation() );
			contentFigure.translateToParent( targetRef );
			contentFigure.translateToAbsolute( targetRef );

			sourceRef = new PrecisionPoint( routingPoints.get(
					routingPoints.size() - 1 ).getLocation() );
			contentFigure.translateToParent( sourceRef );
			contentFigure.translateToAbsolute( sourceRef );
		}

		PrecisionPoint p1 = new PrecisionPoint( sourceAnchor
				.getLocation( targetRef ) );
		// Anchor locations are absolute; they are made relative to the owner, then moved to
		// top-level coordinates.
		connection.getSourceAnchor().getOwner().translateToRelative( p1 );
		IFigure owner = connection.getSourceAnchor().getOwner();
		AbstractGraphModel.translateToTopLevel( (GraphicalEditPart) container
				.getViewer().getVisualPartMap().get( owner ), p1 );
		result[0] = new PrecisionPoint( p1.preciseX, p1.preciseY );

		PrecisionPoint p2 = new PrecisionPoint( targetAnchor
				.getLocation( sourceRef ) );
		connection.getTargetAnchor().getOwner().translateToRelative( p2 );
		owner = connection.getTargetAnchor().getOwner();
		AbstractGraphModel.translateToTopLevel( (GraphicalEditPart) container
				.getViewer().getVisualPartMap().get( owner ), p2 );
		result[result.length - 1] = new PrecisionPoint( p2.preciseX, p2.preciseY );

		// Bendpoints fill slots 1 to n, translated to top level through the connection's own edit
		// part.
		int j = 1;
		for ( Iterator<Bendpoint> iter = routingPoints.iterator(); iter
				.hasNext(); )
		{
			PrecisionPoint relPoint = new PrecisionPoint( ( iter.next() )
					.getLocation() );
			AbstractGraphModel.translateToTopLevel( (GraphicalEditPart) this.container
					.getViewer().getVisualPartMap().get( connection ), relPoint );
			result[j++] = new PrecisionPoint( relPoint.preciseX, relPoint.preciseY );
		}

		return result;
	}

	/**
	 * Translates each crossing's point from top-level coordinates into those of the connection's
	 * edit part.
	 */
	public void transformCrossingPoints( ICrossable connection,
			List<CrossingPoint> crossingPoints )
	{
		for ( CrossingPoint pt : crossingPoints )
		{
			PrecisionPoint pp = pt.getPoint();
			EditPart e = (EditPart) this.container.getViewer()
					.getVisualPartMap().get( connection );
			AbstractGraphModel.translateFromTopLevel( (GraphicalEditPart) e, pp );
		}
	}

	/**
	 * Does nothing if either segment has left the active list; otherwise the two exchange
	 * positions and index values.
	 */
	private void Swap( CrossingSegment a, CrossingSegment b )
	{
		if ( a.index < 0 || b.index < 0 )
			return;

		// switch them in the table
		int m = a.index;
		int n = b.index;
		segments.set( m, b );
		segments.set( n, a );
		b.index = m;
		a.index = n;
	}

	/**
	 * Missing neighbours are ignored. For a vertical a, later segments are also tested while their
	 * y is below a's right end y, since a vertical segment can cross more than its direct
	 * neighbour.
	 */
	private void Intersect( CrossingSegment a, CrossingSegment b )
	{
		if ( a == null || b == null )
			return;

		IntersectPair( a, b );

		if ( a.left.point.preciseX == a.right.point.preciseX )
		{
			// vertical segment, now try to find others after
			for ( int i = b.index + 1; i < this.segments.size(); i++ )
			{
				CrossingSegment c = this.segments.get( i );
				if ( c.y < a.right.point.preciseY )
					IntersectPair( a, c );
				else
					break;
			}
		}
	}

	/**
	 * An event inserted at or before the current position rewinds the sweep: with sweepIndex 7 and
	 * a new point at 5, sweepIndex becomes 4 and the loop's increment moves it to 5.
	 */
	private void IntersectPair( CrossingSegment a, CrossingSegment b )
	{
		CrossingPoint crossPoint = a.Intersect( b );
		if ( crossPoint != null && AddPoint( crossPoint ) )
			if ( crossPoint.index <= sweepIndex )
				sweepIndex = crossPoint.index - 1;
	}

	/**
	 * Returns false when an equal event is already queued, so the same crossing is not added
	 * twice.
	 */
	private boolean AddPoint( CrossingPoint value )
	{
		return BinaryInsert( this.points, value, true );
	}

	private void AddSegment( CrossingSegment value )
	{
		BinaryInsert( this.segments, value, false );
	}

	/**
	 * Binary search insert that also rewrites index fields; removeDups doubles as a type switch:
	 * true means the list holds CrossingPoint, false means CrossingSegment. Inserting 25 into [10,
	 * 20, 30]: c = 1 moves a to 2, then c = 2 with a == b gives index 2, before 30.
	 */
	private static <T extends Comparable<T>> boolean BinaryInsert( List<T> sortedList,
			T value, boolean removeDups )
	{
		int index = 0;

		if ( sortedList.size() == 0 )
		{
			index = 0;
		}
		else
		{
			int a = 0, b = sortedList.size() - 1;
			int c;
			int comp;
			while ( true )
			{
				c = ( a + b ) / 2;
				comp = value.compareTo( sortedList.get( c ) );
				// With removeDups false an equal item is inserted just before the equal item
				// found.
				if ( comp == 0 )
				{
					if ( removeDups )
						return false; // c is the index of an equal item.
					index = c;
					break;
				}
				else if ( a == b )
				{
					index = c;
					if ( comp > 0 )
						index++;
					break;
				}
				else if ( comp < 0 )
				{
					// b never drops below a, so the search always ends through the a == b case.
					b = ( c > a ) ? ( c - 1 ) : c;
				}
				else
				{
					a = c + 1;
				}
			}
		}

		if ( index < sortedList.size() )
		{
			sortedList.add( index, value );
		}
		else
		{
			sortedList.add( value );
		}

		// Every item from the insertion point on has shifted, so their index fields are rewritten.
		for ( int i = index; i < sortedList.size(); i++ )
		{
			Object val = sortedList.get( i );
			if ( removeDups )
				( (CrossingPoint) val ).index = i;
			else
				( (CrossingSegment) val ).index = i;
		}

		return true;
	}

	/**
	 * Removes the event and shifts the index of each later event down by one.
	 */
	private void RemovePoint( CrossingPoint value )
	{
		this.points.remove( value.index );
		for ( int i = value.index; i < this.points.size(); i++ )
			this.points.get( i ).index--;
	}

	private void RemoveSegment( CrossingSegment value )
	{
		this.segments.remove( value.index );
		for ( int i = value.index; i < this.segments.size(); i++ )
			this.segments.get( i ).index--;
		// Marks the segment as inactive, which Swap and the Right event check rely on.
		value.index = -1;
	}

	/**
	 * Nothing is done on painting; all work happens during validation.
	 */
	public void notifyPainting( Rectangle damage, Map dirtyRegions )
	{
	}

	/**
	 * Recomputes crossings on every validation pass of the update manager.
	 */
	public void notifyValidating() {
		computeCrossings();
	}

	public LinkCrossings getLinkCrossings() {
		return this.parameters;
	}

	/**
	 * Undoes the constructor's registration so the manager stops receiving update notifications.
	 */
	public void dispose() {
		container.getFigure().getUpdateManager().removeUpdateListener(this);
	}
}
