/*
 * Runs the height jobs on the crest road built in setUp: K to XY with plate and section output,
 * batch rows, XY to K, levelling, a simple structure, a CAD section view and a cross-section
 * survey. Each test makes a fresh logic object from the context provider and reads its Result
 * fields. Bottom heights are the plate surface less the layer thickness, and fill/cut compares the
 * entered height with that bottom.
 */
package com.solravo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import blankj.utilcode.util.Utils;

import cn.fenralio.surveyor.AppConfig;
import cn.fenralio.surveyor.controller.RoadEditor;
import cn.fenralio.surveyor.model.base.Point;
import cn.fenralio.surveyor.model.base.Road;

import com.solravo.autounit.DistanceUnit;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.logic.bean.MiddleLineOffset;
import com.solravo.logic.bean.MiddleStakingOffset;
import com.solravo.logic.bean.RcsPointBean;
import com.solravo.road.IRoadEditor;
import com.solravo.road.RoadImpl;
import com.solravo.road.move.FillCut;
import com.solravo.utils.IProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The height jobs on a straight road due north (K 0..1000 from (0,0)) with a crest: begin (0, 100), curve (500, 110)
 * R 10000, end (1000, 100), so the parabola runs over K 300..700. Each side: lane 3.5 m at −2 % (main), shoulder
 * 1 m at 3 % with a 0.1 m step. At K 400 the profile is 108 − 100²/20000 = 107.5 and the grade 1 %; at D 4.5 the
 * surface is 107.5 − 0.07 + 0.1 + 0.03 = 107.56.
 */
@RunWith(RobolectricTestRunner.class)
public class HeightLogicTest {
    private static final double E = 1e-6;
    private final IProvider<Context> context = RuntimeEnvironment::getApplication;
    private Road road;
    private IRoadEditor re;

    /**
     * Plates are added after check_Cal_V has computed the profile, and the editor is wrapped last,
     * so every test starts from the full road.
     */
    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        road = new Road("h");
        RoadEditor editor = new RoadEditor(road);
        editor.addCurveElement(0, 1000, 0, 0, 0, 0, 0, false);
        editor.addV_BeginPoint(0, 100);
        editor.addV_CurveElement(500, 110, 10000);
        editor.addV_EndPoint(1000, 100);
        editor.check_Cal_V(false);
        // The trailing true marks the lane as the main plate that the byMainPlate option reads.
        editor.addLeftPlate("lane", 3.5, -0.02, 0, true);
        editor.addLeftPlate("shoulder", 1, 0.03, 0.1, false);
        editor.addRightPlate("lane", 3.5, -0.02, 0, true);
        editor.addRightPlate("shoulder", 1, 0.03, 0.1, false);
        re = RoadImpl.roadEditorInstance(editor);
    }

    /**
     * Only byMainPlate varies; the other arguments stay fixed for every K to XY call here.
     */
    private static K2XyLogic.Configs k2xyConfigs(boolean byMainPlate) {
        return new K2XyLogic.Configs(false, 0, null, false, 3, 1, byMainPlate, false, 0);
    }

    /**
     * Only K, the staking offset, thickness and measured height vary; the line offset is always 0.
     */
    private static K2XyLogic.Parameters k2xy(String k, double d, String thickness, String z) {
        return new K2XyLogic.Parameters(k, MiddleStakingOffset.manualInput(d), MiddleLineOffset.manualInput("0"), "",
                thickness, "", "", z, "");
    }

    @Test
    public void k2xyHeightsPlateAndSection() {
        K2XyLogic.Result r = new K2XyLogic(context).calculate(re, k2xyConfigs(false), k2xy("400", 4.5, "0.2", "107.5"));
        assertEquals(107.5, r.designHeight.getDouble(), E);
        // 107.56 surface less 0.2 thickness; the design height above stays at the centreline's
        // 107.5.
        assertEquals(107.36, r.bottom.getDouble(), E);
        assertEquals("shoulder", r.belongPlate.plateName);
        assertEquals(0.03, r.belongPlate.plateSlope.getDouble(), E);
        assertEquals(0.01, r.longitudinalSlope.getDouble(), E);
        // 107.5 entered against the 107.36 bottom gives 0.14.
        assertEquals(0.14, r.fillCut.value.getDouble(), E);
        // Bottom section, surface section, design point.
        assertEquals(3, r.lineChartDataArrayList.size());
        // By the main plate: the lane's −2 % carried to D 4.5, less 0.2.
        r = new K2XyLogic(context).calculate(re, k2xyConfigs(true), k2xy("400", -4.5, "0.2", ""));
        // 0.02 × 4.5 = 0.09, so 107.5 − 0.09 − 0.2 = 107.21; the shoulder's step and slope play no
        // part.
        assertEquals(107.5 - 0.09 - 0.2, r.bottom.getDouble(), E);
        assertEquals(-0.02, r.belongPlate.plateSlope.getDouble(), E);
        assertEquals(4.5, r.belongPlate.plateWiden.getDouble(), E);
    }

    @Test
    public void k2xyChecks() {
        // An empty K stops everything.
        K2XyLogic.Result r = new K2XyLogic(context).calculate(re, k2xyConfigs(false), k2xy("", 0, "", ""));
        assertNull(r.designHeight);
        assertNull(r.designXYAngle);
        // Beyond the plates the shoulder's slope goes on; without a profile the plan part still runs.
        r = new K2XyLogic(context).calculate(re, k2xyConfigs(false), k2xy("400", 6, "0", ""));
        // D 6 is 1.5 m past the 4.5 m of plates.
        assertTrue(r.belongPlate.outOfPlate);
        assertEquals(0.03, r.belongPlate.plateSlope.getDouble(), 1e-6);
        // Clearing the vertical list leaves the road without a profile.
        road.getVerList().clear();
        r = new K2XyLogic(context).calculate(re, k2xyConfigs(false), k2xy("400", 0, "", ""));
        assertNull(r.designHeight);
        // The road runs due north from (0, 0), so K 400 on the centreline has X 400.
        assertEquals(400, r.designXYAngle.x.getDouble(), E);
    }

    @Test
    public void batchRows() {
        List<K2XyLogic.BatchCalculationParameter> ks = K2XyLogic.batchCalculationParameters(re, "300", "350", 20,
                MiddleStakingOffset.selectPlateIndex(true, 0), MiddleLineOffset.manualInput("0"), "0", "90");
        // Steps of 20 from 300 give 300, 320 and 340, and the end K 350 is added although it is
        // off the step.
        assertEquals(4, ks.size());
        assertEquals("350", ks.get(3).displayK);
        // selectPlateIndex(true, 0) yields the left edge of the first plate, −3.5.
        assertEquals(-3.5, ks.get(1).middleOffset, E);
        String[] row = new BatchCalUtils(context).left(re, 320, -3.5, null, 0, null, null, false, 3, 1, null).getData();
        // 100 + 0.02·320 − 20²/20000, then the lane's −2 % over 3.5 m.
        assertEquals("106.380", row[6]);
        // 106.380 − 0.07 = 106.310.
        assertEquals("106.310", row[8]);
        assertEquals("lane", row[15]);
        assertEquals("-2%", row[16]);
        // The grade at K 320 is 0.02 − 20/10000 = 0.018.
        assertEquals("1.8%", row[18]);
        // At 60° the skew point D −5 lies 4.33 square from the line: on the shoulder, as its height is.
        row = new BatchCalUtils(context).left(re, 400, -5, "60", 0, null, null, false, 3, 1, null).getData();
        // 5·sin 60° = 4.33 exceeds the lane's 3.5 m.
        assertEquals("shoulder", row[15]);
        assertEquals("3%", row[16]);
    }

    @Test
    public void xy2kHeightsAndFillCut() {
        Xy2KLogic.Result r = new Xy2KLogic(context).calculate(re,
                new Xy2KLogic.Configs(true, false, 3, 1, false, false, 0),
                new Xy2KLogic.Parameters("400", "4.5", "107.5", "0.2", "", MiddleStakingOffset.useMiddleOffset()));
        // The same point as the K to XY case, given as X 400, Y 4.5, so the same heights result.
        assertEquals(107.5, r.designH.getDouble(), E);
        assertEquals(107.36, r.bottomH.getDouble(), E);
        // The entered 107.5 stands 0.14 above the 107.36 bottom, which counts as cut.
        assertEquals(FillCut.cut, r.fillCut.fillCut);
        assertEquals(0.14, r.fillCut.value.getDouble(), E);
        assertEquals("shoulder", r.belongPlate.plateName);
        assertEquals(0.01, r.longitudinalSlope.getDouble(), E);
        // By the main plate, beyond the plates' 4.5 m.
        r = new Xy2KLogic(context).calculate(re, new Xy2KLogic.Configs(true, false, 3, 1, true, false, 0),
                new Xy2KLogic.Parameters("400", "6", "107.5", "0.2", "", MiddleStakingOffset.useMiddleOffset()));
        // At D 6 the main-plate option still reports the point as outside the plates.
        assertTrue(r.belongPlate.outOfPlate);
    }

    @Test
    public void levelling() {
        LevelLogic.Configs configs = new LevelLogic.Configs(true, 3, false, false);
        // Left edge of both plates (position 2 + 1): D −4.5; sight 100 + 10; staff 2.5 reads 107.5.
        LevelLogic.Results r = new LevelLogic(context).calculate(re, configs,
                new LevelLogic.Parameters("400", 3, "", "", "0", "1", "100", false, "", "10", "2.5"));
        // Sight height 110 less the 107.56 surface at D −4.5 gives 2.44.
        assertEquals("2.440", r.fragmentLevelMetDesignForesightReading);
        assertEquals(107.5, r.fragmentLevelMetTargetH.getDouble(), E);
        // Staff 2.5 puts the target at 110 − 2.5 = 107.5, 0.06 below the 107.56 surface.
        assertEquals(-0.06, r.fragmentLevelMetMoveUpDown.getDouble(), E);
        assertTrue(r.recordButtonEnable);
        // Loose fill 1.5: 0.06 m up becomes 0.09 m, shown once converted to feet.
        r = new LevelLogic(context).calculate(re, configs,
                new LevelLogic.Parameters("400", 3, "", "", "0", "1.5", "100", false, "", "10", "2.5"));
        // The display unit is shared app state; the finally restores metres so other tests are not
        // affected.
        AppConfig.instance.setDisplayUnit(DistanceUnit.inInternationalFeet);
        try {
            // 0.06 × 1.5 = 0.09 m, and 0.09 / 0.3048 = 0.295 ft.
            assertEquals("Up 0.295ftVirtual soil", r.fragmentLevelMetMoveUpDown.getString(DistanceUnit.inInternationalFeet));
        } finally {
            AppConfig.instance.setDisplayUnit(DistanceUnit.inMetres);
        }
    }

    @Test
    public void simpleStructureTakesTheDesignHeight() {
        SimpleStructureLogic logic = new SimpleStructureLogic(context);
        SimpleStructureLogic.Result r = logic.calculate(re, new SimpleStructureLogic.Configs(3),
                new SimpleStructureLogic.Parameter("400", "2", "2", "1", "1", "", "0", 0, true));
        assertEquals(107.5, logic.getmFinalDesignH(), E);
        assertEquals(107.5, r.met_left_fore_z.getDouble(), E);
        // X 401 puts the fore point 1 m beyond K 400 along the northward road.
        assertEquals(401, logic.getmLeftForePoint().getX(), E);
    }

    @Test
    public void cadSectionViewAgainstTheCentrelineHeight() {
        // Stub handler: it draws nothing and ucsToWcs passes coordinates through unchanged.
        CadStakingLogic.ICadHandler cad = new CadStakingLogic.ICadHandler() {
            public void clearTargetMarks() { }
            public void clearMeasuredMarks() { }
            public void drawTargetImageMark(double x, double y) { }
            public void drawMeasuredImageMark(double x, double y) { }
            public double[] ucsToWcs(double x, double y, double z) { return new double[]{x, y, z}; }
            public Coordinate ucsToWcs(Coordinate c) { return c; }
        };
        // Measured 0.5 above the centreline at K 400; target 2 m right and 0.3 up in the section.
        CadStakingLogic.Result r = new CadStakingLogic(context).calculate(re,
                new CadStakingLogic.Configs(CadStakingLogic.Mode.SectionalView, 3, 1, false, 2),
                new CadStakingLogic.Parameter(cad, false, new Coordinate(400, 0, 108), new Coordinate(2, 0.3, 0),
                        false, null, 0, null, 400, null));
        // Measured 0.5 above the centreline against a target 0.3 up leaves 0.2; the distance is
        // √(2² + 0.2²) = √4.04.
        assertEquals(0.2, r.upDownMove.value.getDouble(), E);
        assertEquals(Math.sqrt(4.04), r.distance.getDouble(), E);
    }

    @Test
    public void crossSectionSurveyKeepsPointsInTheWindow() {
        // The call edits this list in place, leaving the y −3 point first.
        List<RcsPointBean> recorded = new ArrayList<>(Arrays.asList(new RcsPointBean(0.1f, 2f), new RcsPointBean(0.2f, -3f)));
        RcsSurveyLogic.Result r = new RcsSurveyLogic(context).calculateAll(re, new RcsSurveyLogic.Configs(3, false),
                new RcsSurveyLogic.Parameter(new Point(0, "p", "", 400.2, 4.5, 107.8, "", ""), null, recorded, true,
                        re.calHeight(400, 4.5), 400, 0.5));
        assertTrue(r.doSave);
        // 107.8 measured less the 107.56 surface at K 400, D 4.5.
        assertEquals(0.24, r.data.dh.getDouble(), E);
        assertEquals(-3f, recorded.get(0).getY(), 0);
    }
}
