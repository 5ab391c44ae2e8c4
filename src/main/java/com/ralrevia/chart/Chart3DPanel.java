/*
 * Builds a Java 3D scene from a GoujianObject's cequs and ycequs lists and shows it on a Canvas3D.
 * The scene holds a translucent box, a coloured line set and grey point sets, all under one
 * TransformGroup that the mouse rotates, translates and zooms. The constructor builds the scene,
 * then the universe, then an off-screen canvas on the same view. snapshot renders that off-screen
 * canvas at the on-screen size. reload replaces the scene graph, rebuilding it from the lists
 * captured at construction.
 */
package com.ralrevia.chart;

import com.ralrevia.object.CequObject;
import com.ralrevia.object.GoujianObject;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseWheelZoom;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfigTemplate;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.Material;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class Chart3DPanel extends AbstractScenePanel {
	private Canvas3D canvas = null;

	private OffScreenCanvas3D offScreenCanvas;

	private BranchGroup sceneGroup;

	private SimpleUniverse universe = null;

	private List cequs = null;

	/**
	 * Laid out with the first two coordinates swapped relative to cequs, so its point sets run
	 * crosswise to theirs.
	 */
	private List ycequs = null;

	private final GoujianObject goujian;

	/**
	 * goujian may be null; the lists then stay null and addBarGeometry adds nothing to the scene.
	 */
	public Chart3DPanel(GoujianObject goujian) {
		this.goujian = goujian;
		if (goujian != null) {
			cequs = goujian.getCequs();
			ycequs = goujian.getYcequs();
		}

		// Must come before the universe, and initOffScreenCanvas3D must come after it, because
		// that method adds to the universe's view.
		sceneGroup = createScene();
		GraphicsConfiguration config = SimpleUniverse
				.getPreferredConfiguration();

		canvas = new Canvas3D(config);
		universe = new SimpleUniverse(canvas);
		universe.getViewingPlatform().setNominalViewingTransform();
		universe.addBranchGraph(sceneGroup);

		/**
		 * 使用3D canvas来创建一个离屏幕3D clavas，以便后面在java代码中获取渲染的输出
		 **/
		initOffScreenCanvas3D(canvas);
		canvas.addMouseListener(new ChartMouseListener(this));
		this.canvas = canvas;
	}

	/**
	 * Also sets currentPanel, so a caller that fetches the canvas makes this panel the current
	 * one.
	 */
	public final Canvas3D getCanvas() {
		// remember this panel as the active one
		currentPanel = this;
		return canvas;
	}

	/**
	 * The canvas must be showing, because getLocationOnScreen fails for a component that is not on
	 * screen. The image is passed to ImageDisplayer and also returned.
	 */
	@Override
	public final BufferedImage snapshot() {
		final Point p = canvas.getLocationOnScreen();
		offScreenCanvas.setOffScreenLocation(p);
		final Dimension d = canvas.getSize();
		BufferedImage img = offScreenCanvas.render(d.width, d.height);
		new ImageDisplayer(img);
		return img;
	}

	/**
	 * Splits each list into rows that end at isHh entries, and puts the nth entry of every row
	 * into column n. Each column with at least 2 entries becomes one grey ColoredPointSet.
	 */
	private void addBarGeometry(TransformGroup objSpin) {
		int k;
		if (goujian == null || goujian.getCds() == 0)
			return;

		// lastWy is only a gate: when cequs is empty or its last wy is 0, nothing is drawn, ycequs
		// included.
		int lastWy = 0, topLastWy = 0;
		if (cequs != null && !cequs.isEmpty()) {
			lastWy = ((CequObject) cequs.get(cequs.size() - 1)).getWy();
		}
		if (lastWy == 0)
			return;

		if (ycequs != null && !ycequs.isEmpty()) {
			k = ((CequObject) ycequs.get(ycequs.size() - 1)).getWy();
			if (topLastWy < k)
				topLastWy = k;
		}
		// scale by the last ycequ position, never below 1000
		int wyLength = (topLastWy > 1000) ? topLastWy : 1000;

		int maxHd = goujian.getMaxHd();
		// Indexed by getRow, so every row must be 0 to 4.
		float[] loc = { 100f, 300f, 500f, 700f, 900f };
		List columns = new ArrayList();
		int columnIndex = 0;
		Point3f[] points;
		Color3f[] colors;
		float x, y, z, rowLoc;
		CequObject cq;

		Iterator iter = cequs.iterator();
		List cqs;
		// Example: A, B, C(isHh), D, E(isHh) give columns [A, D], [B, E] and [C].
		for (; iter.hasNext();) {
			cq = (CequObject) iter.next();
			if (columns.size() < columnIndex + 1)
				columns.add(new ArrayList());
			cqs = (List) columns.get(columnIndex);
			cqs.add(cq);
			if (cq.isHh()) {
				columnIndex = 0;
				continue;
			}
			columnIndex++;
		}

		ColoredPointSet bottomPointSet;
		for (iter = columns.iterator(); iter.hasNext();) {
			cqs = (List) iter.next();
			k = cqs.size();
			if (k < 2)
				continue;
			points = new Point3f[k];
			colors = new Color3f[k];
			k = 0;
			Iterator iter2 = cqs.iterator();
			for (; iter2.hasNext(); k++) {
				cq = (CequObject) iter2.next();
				// Example: wy 500 with wyLength 1000 gives x 0.5, which is centred to 0. Because
				// wyLength is at least 1000, a wy up to wyLength stays within the box's half-size
				// of 0.5.
				x = (1f * cq.getWy()) / wyLength;
				y = (maxHd == 0) ? 0f
						: (float) (cq.getHdd().doubleValue() * 0.21f / maxHd);

				rowLoc = loc[cq.getRow()];
				z = (1f * rowLoc) / wyLength;
				// Depth is 0.15 minus y, negated: hdd 0 gives -0.15, and hdd equal to maxHd gives
				// y 0.21 and a depth of 0.06.
				points[k] = new Point3f(new float[] { x - 0.5f, -(z - 0.5f),
						-(y - 0.15f) });
				colors[k] = new Color3f(new float[] { 0.5f, 0.5f, 0.5f });
			}

			bottomPointSet = new ColoredPointSet(points, colors);
			objSpin.addChild(bottomPointSet);
		}

		// The same columns list is reused to group ycequs.
		columns.clear();

		columnIndex = 0;
		if (ycequs != null)
			for (iter = ycequs.iterator(); iter.hasNext();) {
				cq = (CequObject) iter.next();
				if (columns.size() < columnIndex + 1)
					columns.add(new ArrayList());
				cqs = (List) columns.get(columnIndex);
				cqs.add(cq);
				if (cq.isHh()) {
					columnIndex = 0;
					continue;
				}
				columnIndex++;
			}

		ColoredPointSet topPointSet;
		for (iter = columns.iterator(); iter.hasNext();) {
			cqs = (List) iter.next();
			k = cqs.size();
			if (k < 2)
				continue;
			points = new Point3f[k];
			colors = new Color3f[k];
			k = 0;
			for (int p = 0; p < cqs.size(); p++) {
				cq = (CequObject) cqs.get(p);
				x = (1f * cq.getWy()) / wyLength;
				y = (maxHd == 0) ? 0f
						: (float) ((cq.getHdd().doubleValue() * 0.21f) / maxHd);

				rowLoc = loc[cq.getRow()];
				z = (1f * rowLoc) / wyLength;
				// Row location and wy trade places here compared with the cequs points.
				points[k] = new Point3f(new float[] { z - 0.5f, -(x - 0.5f),
						-(y - 0.15f) });
				colors[k] = new Color3f(new float[] { 0.5f, 0.5f, 0.5f });
				k++;
			}

			topPointSet = new ColoredPointSet(points, colors);
			objSpin.addChild(topPointSet);
		}
	}

	/**
	 * Children hang under objSpin so that the mouse behaviours move them together. The background
	 * and light hang on the root instead, so they do not move.
	 */
	private BranchGroup createScene() {
		BranchGroup objRoot = new BranchGroup();
		// The root must allow detach because reload detaches it.
		objRoot.setCapability(BranchGroup.ALLOW_DETACH);

		TransformGroup objSpin = new TransformGroup();
		// The mouse behaviours read and write objSpin's transform at runtime, which needs both
		// capabilities on a live node.
		objSpin.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objSpin.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		Transform3D originLoc = new Transform3D();
		objSpin.setTransform(originLoc);
		objRoot.addChild(objSpin);

		Appearance ap = new Appearance();
		Material mn = new Material();
		mn.setCapability(Material.ALLOW_COMPONENT_WRITE);
		mn.setDiffuseColor(new Color3f(Color.lightGray));
		mn.setEmissiveColor(new Color3f(Color.GRAY));
		ap.setMaterial(mn);
		TransparencyAttributes ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.BLENDED);
		ta.setTransparency(0.2f);
		ap.setTransparencyAttributes(ta);
		Transform3D transform3DWall = new Transform3D();
		TransformGroup wall = new TransformGroup(transform3DWall);
		wall.setTransform(transform3DWall);
		// Half-sizes 0.5, 0.5 and 0.15 give the box that the point coordinates in addBarGeometry
		// are centred on.
		wall.addChild(new Box(0.5f, 0.5f, 0.15f, ap));
		objSpin.addChild(wall);

		float[] plist2 = { -0.5f, 0.5f, 0.15f, 1.0f, 0.5f, 0.15f, -0.5f, 0.5f,
				0.15f, -0.5f, -1.0f, 0.15f, -0.5f, 0.5f, 0.15f, -0.5f, 0.5f,
				-0.5f };
		float[] clist2 = { 0.0f, 0.5f, 1.0f, 0.0f, 0.5f, 1.0f, 0.0f, 0.8f,
				2.0f, 1.0f, 0.0f, 0.3f, 0.0f, 1.0f, 0.3f, 0.3f, 0.8f, 0.0f };
		// Six points and six RGB colours, drawn with a line width of 4.
		ColoredLineSet line2 = new ColoredLineSet(plist2, clist2, 4.0f);
		objSpin.addChild(line2);
		addBarGeometry(objSpin);

		// A sphere of radius 100 around the origin bounds the background, behaviours and light;
		// they take no effect outside it.
		BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0),
				100.0);
		Color3f bgColor = new Color3f(Color.BLACK);
		Background bg = new Background(bgColor);
		bg.setApplicationBounds(bounds);
		objRoot.addChild(bg);

		MouseRotate behavior = new MouseRotate();
		behavior.setTransformGroup(objSpin);
		objSpin.addChild(behavior);
		behavior.setSchedulingBounds(bounds);

		MouseTranslate translator = new MouseTranslate();
		translator.setTransformGroup(objSpin);
		objSpin.addChild(translator);
		translator.setSchedulingBounds(bounds);

		MouseWheelZoom zoom = new MouseWheelZoom();
		zoom.setTransformGroup(objSpin);
		objSpin.addChild(zoom);
		zoom.setSchedulingBounds(bounds);

		Color3f lightColor = new Color3f(Color.WHITE);
		Vector3f lightDirection = new Vector3f(0.0F, 0.0F, -10.0F);
		DirectionalLight light = new DirectionalLight(lightColor,
				lightDirection);
		light.setInfluencingBounds(bounds);
		objRoot.addChild(light);
		return objRoot;
	}

	@Override
	public final void reload() {
		// The detach works because createScene sets ALLOW_DETACH on every root it builds. The view
		// is also reset to its nominal position.
		sceneGroup.detach();
		sceneGroup = createScene();
		universe.getViewingPlatform().setNominalViewingTransform();
		universe.addBranchGraph(sceneGroup);
	}

	/**
	 * Chooses a configuration without double buffering and creates the off-screen canvas. It
	 * copies the on-screen size and physical dimensions so both canvases project alike, then adds
	 * the off-screen canvas to the same view so it renders the same scene.
	 */
	private void initOffScreenCanvas3D(final Canvas3D canvas) {
		final GraphicsConfigTemplate3D gct = new GraphicsConfigTemplate3D();
		gct.setDoubleBuffer(GraphicsConfigTemplate.UNNECESSARY);
		final GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		final GraphicsConfiguration gc = gd.getBestConfiguration(gct);
		offScreenCanvas = new OffScreenCanvas3D(gc, true);

		final Screen3D sOn = canvas.getScreen3D();
		final Screen3D sOff = offScreenCanvas.getScreen3D();
		final Dimension dim = sOn.getSize();
		dim.width = dim.width;
		dim.height = dim.height;
		sOff.setSize(dim);
		sOff.setPhysicalScreenWidth(sOn.getPhysicalScreenWidth());
		sOff.setPhysicalScreenHeight(sOn.getPhysicalScreenHeight());

		universe.getViewer().getView().addCanvas3D(offScreenCanvas);
	}
}
