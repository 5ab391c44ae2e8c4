/*
 * Builds a Java 3D scene of a grey translucent block with coloured reference lines and grey rebar
 * lines, and shows it on an on-screen canvas. An off-screen canvas shares the same view, so
 * snapshot can render that view into an image. buildScene puts the block, lines, background, light
 * and mouse behaviours into one detachable branch. addBars places bottom bars from the component's
 * test points and top bars from its second list. Their offsets are scaled against the largest
 * position, and their depth against the component's maximum value. reload swaps in a freshly built
 * branch.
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

/**
 * three dimensional rebar panel.
 */
public final class Rebar3DPanel extends AbstractScenePanel {
 private SimpleUniverse universe = null;
 private BranchGroup root;
 /**
  * Both lists are read once in the constructor, and every later buildScene, including those from
  * reload, draws from these same references.
  */
 private List cequs = null;
 private List ycequs = null;
 private final GoujianObject goujian;
 // 屏幕
 private Canvas3D canvas;
 // 离屏
 private OffScreenCanvas3D offscreen;

 public Rebar3DPanel(GoujianObject goujian) {
  this.goujian = goujian;
  if (goujian != null) {
   cequs = goujian.getCequs();
   ycequs = goujian.getYcequs();
  }
  root = buildScene();
  // We first use the SimpleUniverse to create GraphicsConfiguration
  GraphicsConfiguration config = SimpleUniverse
    .getPreferredConfiguration();

  canvas = new Canvas3D(config);
  universe = new SimpleUniverse(canvas);
  // 调整观察角度
  universe.getViewingPlatform().setNominalViewingTransform();
  // add this scene to the universe
  universe.addBranchGraph(root);

  // 离屏
  GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
  // The off-screen canvas is only read back into an image and never flipped to a display, so a
  // single-buffered configuration is enough.
  template.setDoubleBuffer(GraphicsConfigTemplate.UNNECESSARY);
  GraphicsDevice device = GraphicsEnvironment
    .getLocalGraphicsEnvironment().getDefaultScreenDevice();
  GraphicsConfiguration gc = device.getBestConfiguration(template);
  offscreen = new OffScreenCanvas3D(gc, true);

  // Set the view to be identical for both canvases
  Screen3D onScreen3D = canvas.getScreen3D();
  // Copying the pixel size and physical screen size from the on-screen Screen3D makes the shared
  // view project the same way on both canvases, so the snapshot matches what is displayed.
  Screen3D offScreen3D = offscreen.getScreen3D();
  Dimension d = onScreen3D.getSize();
  offScreen3D.setSize(d);
  offScreen3D.setPhysicalScreenWidth(onScreen3D.getPhysicalScreenWidth());
  offScreen3D.setPhysicalScreenHeight(onScreen3D.getPhysicalScreenHeight());
  // Add the off-screen canvas to the same view as the on-screen one
  universe.getViewer().getView().addCanvas3D(offscreen);

  canvas.addMouseListener(new Rebar3DMouseAdapter(this));
 }

 /**
  * Before returning, stores this panel in the inherited currentPanel field.
  */
 public final Canvas3D getCanvas() {
  currentPanel = this;
  return canvas;
 }

 /**
  * 导出到图像
  *
  * @return BufferedImage
  */
 @Override
 public final BufferedImage snapshot() {
  // getLocationOnScreen needs the canvas to be showing; otherwise AWT throws
  // IllegalComponentStateException.
  Point pos = canvas.getLocationOnScreen();
  offscreen.setOffScreenLocation(pos);
  Dimension d = canvas.getSize();
  BufferedImage im = offscreen.render(d.width, d.height);
  new ImageDisplayer(im);
  return im;
 }

 /**
  * 添加钢筋
  *
  * @param trans
  *            TransformGroup
  */
 private void addBars(TransformGroup trans) {
  // Draws nothing when there is no component, its bar count is zero, or the last bottom test point
  // sits at position zero.
  if (goujian == null || goujian.getCds() == 0) {
   return;
  }
  int lastWy = 0;
  if (cequs != null && !cequs.isEmpty()) {
   lastWy = ((CequObject) cequs.get(cequs.size() - 1)).getWy();
  }
  if (lastWy == 0) {
   return;
  }
  int topLastWy = 0;
  if (ycequs != null && !ycequs.isEmpty()) {
   topLastWy = ((CequObject) ycequs.get(ycequs.size() - 1)).getWy();
  }
  // Both lists are scaled against the larger of their last positions, so bars of both sets fit
  // inside the unit-wide block.
  if (lastWy < topLastWy) {
   lastWy = topLastWy;
  }

  for (Iterator iter = cequs.iterator(); iter.hasNext();) {
   CequObject cequ = (CequObject) iter.next();
   cequ.getWy();
  }

  int maxHd = goujian.getMaxHd();

  List pts = new ArrayList();
  // 对应的颜色
  List colors = new ArrayList();
  for (int i = 0; i < goujian.getCequs().size(); i++) {
   CequObject cequ = (CequObject) goujian.getCequs().get(i);
   // x is the position's fraction of the longest span, e.g. wy 200 with lastWy 400 gives 0.5,
   // which after the -0.5 shift centres the bar at X 0.
   float x = 1.0f * cequ.getWy() / lastWy;
   float y = 0.0f;
   if (maxHd == 0) {
    y = 0.0f;
   } else {
    y = (float) (cequ.getHdd().doubleValue() * 0.18f / maxHd);
   }
   // Depth is 0.15 - y with y = hdd * 0.18 / maxHd, e.g. hdd 30 and maxHd 60 give y 0.09 and z
   // 0.06. A zero value lies on the front face at z 0.15, and the maximum reaches z -0.03.
   pts.add(new Point3f(new float[] { x - 0.5f, -0.5f, -(y - 0.15f) }));
   pts.add(new Point3f(new float[] { x - 0.5f, 0.49f, -(y - 0.15f) }));
   colors.add(new Color3f(new float[] { 0.5f, 0.5f, 0.5f }));
   colors.add(new Color3f(new float[] { 0.5f, 0.5f, 0.5f }));
  }

  // NO TOP INFO: only the bottom lines are drawn
  if (topLastWy != 0) {
   for (Iterator iter = ycequs.iterator(); iter.hasNext();) {
    CequObject cequ = (CequObject) iter.next();
    float x = 1.0f * cequ.getWy() / lastWy;
    float y = 0.0f;
    if (maxHd == 0) {
     y = 0.0f;
    } else {
     y = (float) (cequ.getHdd().doubleValue() * 0.18f / maxHd);
    }
    // Top bars run along X instead, at height 0.5 - x, so they cross the bottom bars and step
    // downward from the upper edge as the position grows.
    pts.add(new Point3f(new float[] { -0.5f, 0.5f - x, -(y - 0.15f) }));
    pts.add(new Point3f(new float[] { 0.5f, 0.5f - x, -(y - 0.15f) }));
    colors.add(new Color3f(new float[] { 0.5f, 0.5f, 0.5f }));
    colors.add(new Color3f(new float[] { 0.5f, 0.5f, 0.5f }));
   }
  }

  // Each bar adds two endpoints and two matching colours, so both arrays always have the same,
  // even length.
  Point3f[] chainPoint = new Point3f[pts.size()];
  Color3f[] colorPoint = new Color3f[colors.size()];
  ColoredLineSet lineSet = new ColoredLineSet((Point3f[]) pts
    .toArray(chainPoint), (Color3f[]) colors.toArray(colorPoint),
    3.0f);
  trans.addChild(lineSet);
 }

 /**
  * 初始化场景
  *
  * @return BranchGroup
  */
 private BranchGroup buildScene() {
  BranchGroup scene = new BranchGroup();

  // ALLOW_DETACH must be set before the branch is compiled and made live, because reload detaches
  // it.
  scene.setCapability(BranchGroup.ALLOW_DETACH);
  // create TransformGroup
  TransformGroup objTrans = new TransformGroup();
  // The mouse behaviours read and rewrite this transform, so both capabilities are set before
  // compile.
  objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
  objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
  objTrans.setTransform(new Transform3D());
  scene.addChild(objTrans);

  Appearance ap = new Appearance();
  // 内置颜色
  Material mat = new Material();
  mat.setCapability(Material.ALLOW_COMPONENT_WRITE); // 允许更改材质
  mat.setDiffuseColor(new Color3f(Color.LIGHT_GRAY)); // 漫反射颜色
  mat.setEmissiveColor(new Color3f(Color.GRAY)); // 发光颜色
  ap.setMaterial(mat);
  // 设置透明度
  TransparencyAttributes ta = new TransparencyAttributes();
  ta.setTransparencyMode(TransparencyAttributes.BLENDED);
  ta.setTransparency(0.2f);
  ap.setTransparencyAttributes(ta);

  Transform3D translate = new Transform3D();
  TransformGroup box = new TransformGroup(translate);
  box.setTransform(translate);
  // Box takes half-extents, so the block is 1 x 1 x 0.3, centred on the origin.
  box.addChild(new Box(0.5f, 0.5f, 0.15f, ap));
  objTrans.addChild(box);

  // Both arrays hold six triples: points in c1 and colours in c2. Read as consecutive pairs, the
  // points give three lines from the corner (-0.5, 0.5, 0.15), running along +X, -Y and -Z.
  float[] c1 = new float[] { -0.5f, 0.5f, 0.15f, 1.0f, 0.5f, 0.15f,
    -0.5f, 0.5f, 0.15f, -0.5f, -1.0f, 0.15f, -0.5f, 0.5f, 0.15f,
    -0.5f, 0.5f, -0.5f };
  float[] c2 = new float[] { 0.0f, 0.5f, 1.0f, 0.0f, 0.5f, 1.0f, 0.0f,
    0.8f, 2.0f, 1.0f, 0.0f, 0.3f, 0.0f, 1.0f, 0.3f, 0.3f, 0.8f, 0.0f };

  ColoredLineSet obj2Z = new ColoredLineSet(c1, c2, 4.0f);
  objTrans.addChild(obj2Z);

  // create bars
  addBars(objTrans);

  // Create a bounds for the background and lights
  BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0),
    100.0);

  // Set up the final background colour to be black
  Color3f bgColor = new Color3f(Color.BLACK);
  // The background, behaviours and light act only inside the sphere of radius 100 around the
  // origin.
  Background bg = new Background(bgColor);
  bg.setApplicationBounds(bounds);
  scene.addChild(bg);

  // create mouse behaviors
  // 如何实现响应某事件？
  // 方法1: 利用行为(Behavior);
  // 方法2: 添加自己实现的监听器(Listener);
  MouseRotate rotator = new MouseRotate();
  // All three behaviours drive the same objTrans, so rotating, dragging and zooming move the
  // block, axes and bars together.
  rotator.setTransformGroup(objTrans);
  objTrans.addChild(rotator);
  rotator.setSchedulingBounds(bounds);

  MouseTranslate translater = new MouseTranslate();
  translater.setTransformGroup(objTrans);
  objTrans.addChild(translater);
  translater.setSchedulingBounds(bounds);

  MouseWheelZoom zoom = new MouseWheelZoom();
  zoom.setTransformGroup(objTrans);
  objTrans.addChild(zoom);
  zoom.setSchedulingBounds(bounds);

  // use just a directional light
  Color3f alColor = new Color3f(Color.WHITE);
  Vector3f al_direction = new Vector3f(0.0f, 0.0f, -10.0f);
  DirectionalLight alite = new DirectionalLight(alColor, al_direction);
  alite.setInfluencingBounds(bounds);
  scene.addChild(alite);

  // Compile comes last because capabilities cannot be added once the branch is compiled.
  scene.compile(); // optimize the scene
  return scene;
 }

 @Override
 public final void reload() {
  // Detaching the live branch before adding the new one keeps a single scene in the universe.
  root.detach();
  root = buildScene();
  // 调整观察角度
  universe.getViewingPlatform().setNominalViewingTransform();
  // add this scene to the universe
  universe.addBranchGraph(root);
 }
}
