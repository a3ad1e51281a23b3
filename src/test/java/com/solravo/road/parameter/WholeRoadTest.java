/*
 * Builds one complete road in setUp and checks it end to end. Every converter's export loads into
 * a fresh road and exports to the same texts, and the copy computes the same points and heights.
 * The 3-D view models and the web-data factory answer as expected, and the report tables of the JD
 * and XY forms agree. setUp adds break chains, then the JD plan, computes it and copies its
 * elements as XY elements, so both plan forms describe one line. The profile and plates follow,
 * then every other attribute through the converters: sections before matchings, templates before
 * bridges.
 */
package com.solravo.road.parameter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Plate;
import cn.fenralio.surveyor.model.base.Point;
import cn.fenralio.surveyor.model.base.Road;
import cn.fenralio.surveyor.model.horizontalcurve.JDFiveCurveElement;
import cn.fenralio.surveyor.model.horizontalcurve.PointElement;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElement;
import cn.fenralio.surveyor.model.side.SCSArray;
import cn.fenralio.surveyor.model.tcs.TCSArray;

import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.surveyor.bean.JdElementBean;
import com.solravo.surveyor.bean.VerElementBean;
import com.solravo.surveyor.bean.XyElementBean;
import com.solravo.surveyor.optimize.webdata.WebDataHFactory;
import com.solravo.surveyor.optimize.webdata.back.IWebDataResult;
import com.solravo.surveyor.optimize.webdata.bean.ThreeJsViewModel;
import com.solravo.surveyor.optimize.webdata.params.HorLineParam;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam;
import com.solravo.surveyor.optimize.webdata.params.PieFeatureParam2;
import com.solravo.surveyor.optimize.webdata.params.SubwayTbmPoseParam;
import com.solravo.surveyor.optimize.webdata.params.VerLineParam;
import com.solravo.surveyor.util.HorVerReportUtil;
import com.solravo.threejs.Road2ThreeJsModel;
import com.solravo.threejs.WebDataAccess;
import com.solravo.threejs.model.BridgeStakingPoint;
import com.solravo.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One whole road, built as a host builds it (plan, profile and plates through IRoadEditor, the rest through the
 * converters' imports), through every converter, the 3-D views and the report tables.
 */
@RunWith(RobolectricTestRunner.class)
public class WholeRoadTest {
    /**
     * Tolerance for coordinates and heights compared between the original and the copy.
     */
    private static final double E = 1e-6;
    /**
     * Rebuilt before each test, so the switch to XY in the report test does not reach the other
     * tests.
     */
    private Road road;
    /**
     * Facade editor over road, used to build it and as the reference the copy is compared with.
     */
    private IRoadEditor re;

    @Before
    public void setUp() {
        // The utility library is given the Robolectric application before any code that uses it
        // runs.
        Utils.init(RuntimeEnvironment.getApplication());
        road = new Road(Road.ROAD_TYPE_JD, "whole", "w-1", "K", 0, 0);
        re = RoadImpl.roadEditorInstance(road);
        // Chains go in before any stake is used: at 2500 the stake jumps to 2510, a 10 m long
        // chain, and at 3500 it falls back to 3490.
        re.getRoad().getBreakChainList().add(2500, 2510);
        re.getRoad().getBreakChainList().add(3500, 3490);
        // Begin K 100 at (0, 0), a fold point, JD1 (R 500, spirals 100), a five-element curve (R 600/300, Lc2 fitted
        // to its 90° turn) and a virtual JD whose legs cross at (1900, 1000).
        re.getRoad().getJdHorList().addBeginPoint(100, 0, 0);
        re.getRoad().getJdHorList().addFoldPoint("F1", 300, 0);
        re.addJDCurveElement("JD1", 1000, 0, 100, 100, 500);
        re.addJDFiveCurveElement("C2", 1000, 1000, 80, 50, 60, 100, 0, 600, 300, 219.089, 134.1641);
        re.addXJDCurveElement("X3", 1500, 1000, 2100, 1200, 50, 50, 141.4214, 141.4214, 400, 2.5);
        re.addJDEndPoint(3000, 2100);
        // check_Cal4JD computes the JD plan, including the JD plan elements that the loop below
        // copies, so it must run first.
        re.check_Cal4JD();
        // The same plan as XY elements, typed as a design table gives them: K to 1e-6 m, X and Y to 1e-4 m, azimuth to 0.01″.
        for (int i = 0; i < road.getJdPlanElements().size(); i++) {
            XYCurveElement e = road.getJdPlanElements().get(i);
            PointElement s = e.getStartPoint();
            // Each XY element takes its start point and both end K from the computed JD element,
            // with radii unrounded, so neighbours meet where the JD plan put them, within the
            // rounding.
            re.addCurveElement(round(s.getK(), 1e6), round(e.getEndPoint().getK(), 1e6), round(s.getX(), 1e4), round(s.getY(), 1e4),
                    Util.dmsStringToRadian(Util.radianToDmsDoubleString(s.getDirAngle(), 2, true)), e.getStartR(), e.getEndR(), false);
        }
        // The profile goes from K 100 at height 100, to a PVI at 800 (110, R 10000), a fold at
        // 1500 (105), a PVI at 2600 (115, R 8000), and an end at 4100 (100).
        re.addV_BeginPoint(100, 100);
        re.addV_CurveElement(800, 110, 10000);
        re.addV_FoldPoint(1500, 105);
        re.addV_CurveElement(2600, 115, 8000);
        re.addV_EndPoint(4100, 100);
        re.check_Cal_V(false);
        // Both lanes are 3.75 m at −2 % and are main plates; the right shoulder is 1.5 m at −3 %
        // with a 0.1 step and is not main.
        re.addLeftPlate("lane", 3.75, -0.02, 0, true);
        re.addRightPlate("lane", 3.75, -0.02, 0, true);
        re.addRightPlate("shoulder", 1.5, -0.03, 0.1, false);
        // Superelevation and widening of the right lane through JD1.
        Plate lane = road.getRightPlateList().get(0);
        // Superelevation ramps from −2 % at 549.18 to 4 % at 649.18, holds until 1334.58 and
        // returns to −2 % at 1434.58.
        lane.getSuperChangeList().add(549.18, -0.02, 1);
        lane.getSuperChangeList().add(649.18, 0.04, 3);
        lane.getSuperChangeList().add(1334.58, 0.04, 1);
        lane.getSuperChangeList().add(1434.58, -0.02, 1);
        // Widening grows from 0 to 0.6 m over the first ramp with type 4 and is back to 0 at
        // 1434.58.
        lane.getWidenChangeList().add(549.18, 0, 1);
        lane.getWidenChangeList().add(649.18, 0.6, 4);
        lane.getWidenChangeList().add(1434.58, 0, 1);
        // Template T2 has two point groups, given by raw type numbers 1 and 4; the second is laid
        // out as a 2 × 2 grid with radius 0.6.
        String pier2 = "[{\"id\":\"T2\",\"name\":\"N\",\"pointGroups\":[{\"id\":\"g1\",\"type\":1,\"a\":4,\"b\":2},"
                + "{\"id\":\"g4\",\"type\":4,\"a\":3,\"b\":2,\"radius\":0.6,\"row\":2,\"col\":2}]}]";
        // All the import messages are joined, so this one assertion fails if any import reports an
        // error, and it shows that import's text.
        assertEquals("", RoadAttributeTcsConverter.importTcs(RoadAttributeTunnelConvertersTest.TCS, road)
                + RoadAttributeTcsConverter.importTcsMatching("kaiwa,2200,2400,a,a2,1\r\nkaiwa,2400,2600,a2,,1\r\n"
                        + "chuzhi,2200,2600,b,,1\r\nerchen,2200,2600,c,,1\r\n", road)
                + RoadAttributeTcsFeaturePointConverter.importTcsFeaturePoint("0,P,1.5,3,1\r\n2,Q,-1,2.5,0\r\n", road)
                + RoadAttributeTcsMiddleOffsetConverter.importTcsMiddleOffset("2200,0.5,1\r\n2400,1,0\r\n", road)
                + RoadAttributeTcsRotateUpDownConverter.importTcsRotateUpDown("2,-0.02,0.03\r\n", road)
                + RoadAttributeTunnelEmbeddedPartConverter.importTunnelEmbeddedPart("S1,2300,note,0,0,1,1\r\n", road)
                + RoadAttributeSubwayCenterUpDownConverter.importSubwayCenterUpDown("2200,0.05,1\r\n", road)
                + RoadAttributeSubwayConverter.importSubwayParameters("SegmentWidth,1.2;\r\n", road)
                + RoadAttributeTbmRefPointConverter.importTbmRefPoint("1800,1000,110,1790,1000,110,0.5\r\nR1,1,0.5,0.2", road)
                + RoadAttributeScsConverter.importScs("scs,0,Fill1,0.5,0,s1\r\nplatform,P1,2,-0.020000\r\n"
                        + "hillSlope,H1,3,1.500000\r\nscs,1,Cut1,0,0.2,c1\r\ntrapDitch,T1,1,1,0.5,1,1\r\n"
                        + "hillSlope,H2,4,1.000000\r\n", road)
                + RoadAttributeScsConverter.importScsMatching("leftFill,100,2200,s1,\r\nrightCut,100,2200,c1,\r\n"
                        + "leftCut,2600,4000,c1,\r\nrightFill,2600,4000,s1,\r\n", road)
                + RoadAttributePierTemplateConverter.importPierTemplate("T1,PierA,90,0\r\nC1,0,0,1.2,0\r\n"
                        + "A1,1,3,0,1\r\nA2,-1,-3,0,1\r\n", road)
                + RoadAttributeBridgeConverter.importBridge("B1\r\nP1,1600,90,0,10,0,T1\r\nP2,1630,60,1,10,1,T1\r\n", road)
                + RoadAttributePierTemplate2Converter.importPierTemplate2(pier2, road)
                + RoadAttributeBridge2Converter.importBridge2("[{\"name\":\"B2\",\"layouts\":[{\"name\":\"P1\",\"k\":1600,"
                        + "\"pierTemplate2Id\":\"T2\"},{\"name\":\"P2\",\"k\":1630,\"pierTemplate2Id\":\"T2\"}]}]", road)
                + RoadAttributeControlPointConverter.importControlPoint(Point.CONTROL + ",CP1,C1,500,10,100.5,n,2024-01-01", road));
    }

    /**
     * Rounds v to the nearest 1/scale: round(1.23456789, 1e4) multiplies to 12345.6789, which
     * Math.round turns into 12346, giving 1.2346.
     */
    private static double round(double v, double scale) {
        return Math.round(v * scale) / scale;
    }

    /** Every converter's text, in load order: info and chains before stakes, sections before matchings, templates before bridges. */
    private static String[] export(Road r) {
        // A fresh RoadEditor over r supplies the display stakes for the exports that need one.
        RoadEditor e = new RoadEditor(r);
        return new String[]{RoadAttributeInfoConverter._1stringsOfRoadInfo(r), RoadAttributeBreakChainConverter.exportBreakChain(r),
                RoadAttributeXyHorConverter.exportXyHor(e, r), RoadAttributeJdHorConverter.exportJdHor(e, r),
                RoadAttributeVerConverter.exportVer(e, r), RoadAttributePlateSuperWidenConverter.exportPlateSuperWiden(e, r),
                RoadAttributeTcsConverter.exportTcs(r), RoadAttributeTcsConverter.exportTcsMatching(e, r),
                RoadAttributeTcsFeaturePointConverter.exportTcsFeaturePoint(r),
                RoadAttributeTcsMiddleOffsetConverter.exportTcsMiddleOffset(e, r),
                RoadAttributeTcsRotateUpDownConverter.exportTcsRotateUpDown(r),
                RoadAttributeTunnelEmbeddedPartConverter.exportTunnelEmbeddedPart(e, r),
                RoadAttributeSubwayCenterUpDownConverter.exportSubwayCenterUpDown(e, r),
                RoadAttributeSubwayConverter.exportSubwayParameters(r), RoadAttributeTbmRefPointConverter.exportTbmRefPoint(r),
                RoadAttributeScsConverter.exportScs(r), RoadAttributeScsConverter.exportScsMatching(e, r),
                RoadAttributePierTemplateConverter.exportPierTemplate(r), RoadAttributeBridgeConverter.exportBridge(r, e),
                RoadAttributePierTemplate2Converter.exportPierTemplate2(r), RoadAttributeBridge2Converter.exportBridge2(r),
                RoadAttributeControlPointConverter.exportControlPoint(r)};
    }

    /**
     * Imports the texts in the order export wrote them and joins every message, so an empty result
     * means all 22 imports succeeded.
     */
    private static String load(String[] t, Road r) {
        int i = 0;
        // Java evaluates the + operands left to right, so each i++ hands the next text to the
        // import at the same position in export's array. Reordering one method without the other
        // would feed a text to the wrong import.
        return RoadAttributeInfoConverter._1ReadRoadInfo(t[i++], r) + RoadAttributeBreakChainConverter.importBreakChain(t[i++], r)
                + RoadAttributeXyHorConverter.importXyHor(t[i++], r) + RoadAttributeJdHorConverter.importJdHor(t[i++], r)
                + RoadAttributeVerConverter.importVer(t[i++], r, true)
                + RoadAttributePlateSuperWidenConverter.importPlateSuperWiden(t[i++], r)
                + RoadAttributeTcsConverter.importTcs(t[i++], r) + RoadAttributeTcsConverter.importTcsMatching(t[i++], r)
                + RoadAttributeTcsFeaturePointConverter.importTcsFeaturePoint(t[i++], r)
                + RoadAttributeTcsMiddleOffsetConverter.importTcsMiddleOffset(t[i++], r)
                + RoadAttributeTcsRotateUpDownConverter.importTcsRotateUpDown(t[i++], r)
                + RoadAttributeTunnelEmbeddedPartConverter.importTunnelEmbeddedPart(t[i++], r)
                + RoadAttributeSubwayCenterUpDownConverter.importSubwayCenterUpDown(t[i++], r)
                + RoadAttributeSubwayConverter.importSubwayParameters(t[i++], r)
                + RoadAttributeTbmRefPointConverter.importTbmRefPoint(t[i++], r)
                + RoadAttributeScsConverter.importScs(t[i++], r) + RoadAttributeScsConverter.importScsMatching(t[i++], r)
                + RoadAttributePierTemplateConverter.importPierTemplate(t[i++], r)
                + RoadAttributeBridgeConverter.importBridge(t[i++], r)
                + RoadAttributePierTemplate2Converter.importPierTemplate2(t[i++], r)
                + RoadAttributeBridge2Converter.importBridge2(t[i++], r)
                + RoadAttributeControlPointConverter.importControlPoint(t[i++], r);
    }

    @Test
    public void everyConverterGivesBackTheSameText() {
        // Each text must be non-empty, so every converter really carries data through the round
        // trip.
        String[] texts = export(road);
        for (String t : texts) {
            assertFalse(t.isEmpty());
        }
        // The copy starts bare and gets everything, plan type included, from the texts alone.
        Road copy = new Road("copy");
        assertEquals("", load(texts, copy));
        // The copy's 22 exports must match the original's exactly.
        assertArrayEquals(texts, export(copy));
        // The copy computes the same: a point 3 m right on each curve, and heights at the edge of JD1's superelevated
        // (4 %), widened right lane and on the shoulder past it.
        IRoadEditor ce = RoadImpl.roadEditorInstance(copy);
        for (double k : new double[]{1000, 1600, 2600}) {
            assertEquals(re.continueKInMetre2XY(k, 3, Math.PI / 2).getX(), ce.continueKInMetre2XY(k, 3, Math.PI / 2).getX(), E);
            assertEquals(re.continueKInMetre2XY(k, 3, Math.PI / 2).getY(), ce.continueKInMetre2XY(k, 3, Math.PI / 2).getY(), E);
        }
        // K 1000 lies inside the 549.18–1434.58 widening, so the lane edge lies beyond 3.75.
        double edge = copy.getRightPlateList().get(0).calWiden(1000);
        assertTrue(edge > 3.75);
        assertEquals(road.getRightPlateList().get(0).calWiden(1000), edge, E);
        // Between 649.18 and 1334.58 the slope holds at 4 %, so the edge height is the design
        // height plus 0.04 times the edge distance.
        assertEquals(re.calVerDesignH(1000) + 0.04 * edge, ce.calHeight(1000, edge), E);
        // The widened edge is at most 3.75 + 0.6 = 4.35, so D 4.5 lies on the shoulder, where the
        // shoulder's slope and step come in.
        assertEquals(re.calHeight(1000, 4.5), ce.calHeight(1000, 4.5), E);
    }

    /**
     * Counts the straight line pieces in a view model.
     */
    private static int lines(ThreeJsViewModel v) {
        return v.getLines().size();
    }

    @Test
    public void viewsOfTheWholeRoad() {
        ThreeJsViewModel plan = Road2ThreeJsModel.horLine(road);
        // The JD polygon: QD–F1–JD1–C2–X3 (both its JDs)–ZD, and the curve parts of JD1, C2 and X3.
        assertEquals(6, lines(plan));
        List<Double> radii = new ArrayList<>();
        for (ThreeJsViewModel.Arc a : plan.getArcs()) {
            radii.add(a.getR());
        }
        // Arcs come in plan order: JD1's 500, C2's 600 and 300, then X3's 400.
        assertEquals(Arrays.asList(500.0, 600.0, 300.0, 400.0), radii);
        // The seven transition curves are two for JD1, three for C2 (entry, the incomplete one
        // between its arcs, and exit) and two for X3, as the XY row types below also list.
        assertEquals(7, plan.getCurves().size());
        List<String> labels = new ArrayList<>();
        for (ThreeJsViewModel.Text t : plan.getTexts()) {
            labels.add(t.getContent());
        }
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("QD", "F1", "JD1", "C2", "X3-1", "X3-2", "ZD")));
        // The end point was added as (3000, 2100), and the reports give its X as 3000, yet this
        // view's max X is 2100 and its max Y 3000.
        assertEquals(2100, plan.getMaxX(), E);
        assertEquals(3000, plan.getMaxY(), E);

        ThreeJsViewModel profile = Road2ThreeJsModel.verLine(road);
        // The five profile points give four lines.
        assertEquals(4, lines(profile));
        // Arc 0 is the 10000 crest and arc 1 is the 8000 PVI, so the fold at 1500 draws no arc.
        assertEquals(8000, profile.getArcs().get(1).getR(), 0);
        // Max X is the end K 4100, and min Y is the lowest height, 100, at both begin and end.
        assertEquals(4100, profile.getMaxX(), E);
        assertEquals(100, profile.getMinY(), E);
        // Left lane; right lane, step and shoulder, out to D 3.75 + 1.5.
        assertEquals(4, lines(Road2ThreeJsModel.standardCrossSection(road)));
        assertEquals(5.25, Road2ThreeJsModel.standardCrossSectionV2(road).getMaxX(), E);
        // Every tunnel section draws each of its elements, every slope section each of its lines.
        TCSArray[] tcs = {road.getKaiwaTcsList(), road.getChuzhiTcsList(), road.getErchenTcsList()};
        for (int type = 0; type < 3; type++) {
            for (int i = 0; i < tcs[type].size(); i++) {
                ThreeJsViewModel v = Road2ThreeJsModel.tunnelSection(road, type, i);
                // Each element is drawn as either a line or an arc, so lines plus arcs equal the
                // element count; V2 draws the same arcs.
                assertEquals(tcs[type].get(i).getTCSElementList().size(), lines(v) + v.getArcs().size());
                assertEquals(v.getArcs().size(), Road2ThreeJsModel.tunnelSectionV2(road, type, i).getArcs().size());
            }
        }
        SCSArray[] scs = {road.getFillScsList(), road.getCutScsList()};
        for (int type = 0; type < 2; type++) {
            assertEquals(scs[type].get(0).getSideLineElements().size(), lines(Road2ThreeJsModel.slopSection(road, type, 0)));
            assertEquals(scs[type].get(0).getSideLineElements().size() + 2, Road2ThreeJsModel.slopSectionV2(road, type, 0).getLines().size());
        }
        // Template T1 has three points: C1, A1 and A2.
        assertEquals(3, Road2ThreeJsModel.pieFeature(road, road.getPierTemplates().get(0)).getPoints().size());
        ThreeJsViewModel pier2 = Road2ThreeJsModel.pieFeature2(road, road.getPierTemplates2().get(0));
        // The 2 × 2 grid gives four arcs, and the other group gives four lines.
        assertEquals(4, lines(pier2));
        assertEquals(4, pier2.getArcs().size());

        // Bridge 2: each pier's rectangle corners and piles, at the road's point and design height of its K.
        IWebDataResult staking = Road2ThreeJsModel.bridgeStaking2(road, road.getBridges2().get(0), false);
        assertTrue(staking.isSuccess());
        // Two piers, each with the four arcs of T2's grid, make 8 arcs.
        assertEquals(8, staking.getData().getArcs().size());
        List<BridgeStakingPoint> points = WebDataAccess.getBridgeStakingPoints(road, road.getBridges2().get(0), false);
        // Each pier gives 8 points, so P2's points start at index 8.
        assertEquals(16, points.size());
        BridgeStakingPoint p2 = points.get(8);
        assertEquals("P2", p2.pierLayoutName);
        // Both layouts take the default offset, so P2's centre is the road point at K 1630 with
        // offset 0.
        assertEquals(re.continueKInMetre2XY(1630, 0, 0).getX(), p2.centerX, E);
        assertEquals(re.continueKInMetre2XY(1630, 0, 0).getY(), p2.centerY, E);
        assertEquals(re.calVerDesignH(1630), p2.z, E);

        // The factory's kinds with no v2 source answer null; a kind of the other family is refused.
        SubwayTbmPoseParam pose = new SubwayTbmPoseParam(re, null);
        // Both factory methods refuse a SubwayTbmPoseParam built with a null second argument by
        // throwing.
        assertThrows(RuntimeException.class, () -> WebDataHFactory.createData(pose));
        assertThrows(RuntimeException.class, () -> WebDataHFactory.createDataV2(pose));
        assertNull(WebDataHFactory.createDataV2(new HorLineParam(re)));
        assertNull(WebDataHFactory.createDataV2(new VerLineParam(re)));
        assertNull(WebDataHFactory.createDataV2(new PieFeatureParam(re, road.getPierTemplates().get(0))));
        assertNull(WebDataHFactory.createDataV2(new PieFeatureParam2(re, road.getPierTemplates2().get(0))));
        // createWebData refuses HorLineParam, a kind of the other family.
        assertThrows(RuntimeException.class, () -> WebDataHFactory.createWebData(new HorLineParam(re)));
    }

    @Test
    public void reportTablesOfTheJdAndTheXyRoad() {
        List<JdElementBean> jds = WebDataAccess.getExportStraightAndCurvedCorners(road);
        List<String> names = new ArrayList<>();
        for (JdElementBean b : jds) {
            names.add(b.getJdName());
        }
        assertEquals(Arrays.asList("QD", "F1", "JD1", "C2", "X3", "ZD"), names);
        // JD1: T = (R + p)·tan 45° + q with p = 0.833036, q = 49.983333.
        assertEquals("550.8164", jds.get(2).getT1());
        // C2's two radii are joined as 600/300.
        assertEquals("600/300", jds.get(3).getRadius());
        // C2 turns 90° to the left, with the direction label and seconds to one decimal.
        assertEquals("(左)90°00'00.0\"", jds.get(3).getTurnAngle());
        // C2's exit spiral is its Ls3, and its HZ closes the curve.
        assertEquals("60", jds.get(3).getLs2());
        assertEquals(re.continueKInMetre2DisplayKInUser(JDFiveCurveElement.dynamic_cast(road.getJdHorList().get(3)).getHZK()),
                jds.get(3).getHzk());
        // X3's reported X is where its legs cross, 1900, not either of the JDs it was written
        // with.
        assertEquals("1900", jds.get(4).getJdX());
        assertEquals("(右)45°00'00.0\"", jds.get(4).getTurnAngle());

        List<XyElementBean> rows = WebDataAccess.getExportRordHorLineEles(road);
        // The 17 rows are 16 elements and a closing end row whose type is empty.
        assertEquals(17, rows.size());
        String[] types = {"直线", "直线", "入缓和曲线", "右转圆", "出缓和曲线", "直线", "入缓和曲线", "左转圆", "不完整缓和曲线",
                "左转圆", "出缓和曲线", "直线", "入缓和曲线", "右转圆", "出缓和曲线", "直线", ""};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], rows.get(i).getLineType());
        }
        assertEquals("A=173.2051", rows.get(8).getRadiusOrA()); // √(600·300 / 300 · 50)
        assertEquals("2512.931365", rows.get(13).getK()); // past the long chain at 2500: continuous + 10

        // Crest: T = 10000·(1/70 + 1/140)/2, E = T²/2R; the fold is a sag; the second PVI sits past the chain.
        List<VerElementBean> ver = WebDataAccess.getExportVerticalCurves(road);
        // The five rows are begin, the crest PVI, the fold, the second PVI and the end.
        assertEquals(5, ver.size());
        assertEquals("凸", ver.get(1).getAoTu());
        // 10000·(3/140)/2 = 107.1429.
        assertEquals("107.1429", ver.get(1).getT());
        // 107.1429² / (2·10000) = 0.5740.
        assertEquals("0.5740", ver.get(1).getE());
        assertEquals("凹", ver.get(2).getAoTu());
        // The fold turns from −5/700 to +10/1100, so it is a sag, and its slope is 1/110 ≈ 0.9091
        // %.
        assertEquals("0.9091", ver.get(2).getSlope());
        // Continuous 2600 is past the 2500→2510 chain, so its display stake is 2610.
        assertEquals("2610", ver.get(3).getBpdK());

        // As an XY road the same plan gives the same rows from its own elements, the closing row included.
        road.setHorType(Road.ROAD_TYPE_XY);
        List<XyElementBean> xy = HorVerReportUtil.exportXyElementsReport(road);
        assertEquals(17, xy.size());
        // The closing row is left out here and checked against ZD below.
        for (int i = 0; i < rows.size() - 1; i++) {
            assertEquals(rows.get(i).getK(), xy.get(i).getK());
            assertEquals(rows.get(i).getLineType(), xy.get(i).getLineType());
            assertEquals(Double.parseDouble(rows.get(i).getX()), Double.parseDouble(xy.get(i).getX()), 1e-4);
            assertEquals(Double.parseDouble(rows.get(i).getY()), Double.parseDouble(xy.get(i).getY()), 1e-4);
            assertEquals(Double.parseDouble(rows.get(i).getLength()), Double.parseDouble(xy.get(i).getLength()), 1e-4);
        }
        // The closing row's K equals ZD's K from the JD table, and the JD-sourced rows give the
        // same.
        assertEquals(jds.get(5).getJdK(), xy.get(16).getK());
        assertEquals(xy.get(16).getK(), rows.get(16).getK());
        assertEquals(3000, Double.parseDouble(xy.get(16).getX()), 1e-4);
        // As an XY road, the JD report is empty, while the vertical report still has its five
        // rows.
        assertTrue(HorVerReportUtil.exportJdElementsReport(road).isEmpty());
        assertEquals(5, HorVerReportUtil.exportVerElementsReport(road).size());
    }
}
