/*
 * Aggregates one road's scalar settings, each behind a getter and setter, with every data list as
 * a final container made with the road. Getters therefore always hand out the same live object,
 * and edits made through it change the road. The plan mode in horType decides which element chain
 * getPlanElements returns. The other lists are independent and filled in any order by the callers
 * that load or edit the road.
 */
package cn.fenralio.surveyor.model.base;

import cn.fenralio.surveyor.model.horizontalcurve.JDElementArray;
import cn.fenralio.surveyor.model.horizontalcurve.XYCurveElementArray;
import cn.fenralio.surveyor.model.side.SCSArray;
import cn.fenralio.surveyor.model.side.ScsMatchingArray;
import cn.fenralio.surveyor.model.tcs.MiddleLineOffsetArray;
import cn.fenralio.surveyor.model.tcs.SubwayCenterUpDownArray;
import cn.fenralio.surveyor.model.tcs.TCSArray;
import cn.fenralio.surveyor.model.tcs.TbmReferencePointArray;
import cn.fenralio.surveyor.model.tcs.TcsFeaturePointArray;
import cn.fenralio.surveyor.model.tcs.TcsMatchingArray;
import cn.fenralio.surveyor.model.tcs.TunnelEmbeddedPartArray;
import cn.fenralio.surveyor.model.verticalcurve.VerticalElementArray;

/**
 * One road: its settings and every list as a live container. Computed state (JD geometry, vertical curves, ...)
 * lives here or on the elements, never in an editor, so any number of {@code RoadEditor}s over one road agree.
 */
public class Road {
    /** Plan given by intersection points (JD). */
    public static final int ROAD_TYPE_JD = 0;
    /** Plan given element by element (XY). */
    public static final int ROAD_TYPE_XY = 1;
    /** Third plan mode, only reachable through {@link #setHorType(int)}. */
    private static final int ROAD_TYPE_COORDINATOR = 2;

    /**
     * Empty, not null, when the road is built with the name-only constructor; the prefix likewise
     * defaults to "K".
     */
    private String id = "";
    private String name;
    private String prefix = "K";
    /**
     * Defaults to an XY plan. The constructor and setHorType accept any int; a value other than 0,
     * 1 or 2 makes isUseJD, isXyHor and isCoordinatorHor all false, and getPlanElements then
     * returns horList.
     */
    private int horType = ROAD_TYPE_XY;
    /**
     * Both vertical settings default to 0 and are only stored and returned here.
     */
    private int verPosition;
    private double verOffset;

    /**
     * Settings for the tcs rotation, stored as given; no check keeps the minimum below the
     * maximum.
     */
    private int tcsRotateUpDownType;
    private double minTcsRotateSlope;
    private double maxTcsRotateSlope;

    /**
     * Subway settings: plain stored values, zero or false until set, and nothing here relates them
     * to one another.
     */
    private double subwayCenterVerHd;
    private double subwayCenterRulerHd;
    private double subwayMileageThreshold;
    private double subwaySegmentWidth;
    private double subwaySegmentInnerDiameter;
    private double subwaySegmentThickness;
    private boolean subwayFeatureOptimize;
    private double subwayFeatureOptimizeThreshold;
    private int subwayScanMiddleBase;
    private int subwayScanHeightBase;
    private int subwayScanExportKType;

    /**
     * Both reference points stay null until their setters run.
     */
    private BasePoint tbmFrontReferencePoint;
    private BasePoint tbmRearReferencePoint;
    /**
     * Stored and returned only; 0 until set.
     */
    private double tbmInitRotate;

    /**
     * Each list is final and created empty with the road, so its identity never changes and
     * references taken through the getters stay valid for the road's life.
     */
    private final BreakChainArray breakChainList = new BreakChainArray();
    private final XYCurveElementArray horList = new XYCurveElementArray();
    private final JDElementArray jdHorList = new JDElementArray();
    private final VerticalElementArray verList = new VerticalElementArray();
    /**
     * One plate list per side, each ordered outward from the centreline.
     */
    private final PlateArray leftPlateList = new PlateArray();
    private final PlateArray rightPlateList = new PlateArray();
    /**
     * Three tcs lists named kaiwa, chuzhi and erchen, each with its own matching list and
     * feature-point list below. The three families are kept apart and never merged here.
     */
    private final TCSArray kaiwaTcsList = new TCSArray();
    private final TCSArray chuzhiTcsList = new TCSArray();
    private final TCSArray erchenTcsList = new TCSArray();
    private final TcsMatchingArray kaiwaMatchingList = new TcsMatchingArray();
    private final TcsMatchingArray chuzhiMatchingList = new TcsMatchingArray();
    private final TcsMatchingArray erchenMatchingList = new TcsMatchingArray();
    private final TcsFeaturePointArray kaiwaTcsFeaturePointList = new TcsFeaturePointArray();
    private final TcsFeaturePointArray chuzhiTcsFeaturePointList = new TcsFeaturePointArray();
    private final TcsFeaturePointArray erchenTcsFeaturePointList = new TcsFeaturePointArray();
    /**
     * Matching lists are kept per side and per fill or cut, while the SCS lists are kept once for
     * fill and once for cut.
     */
    private final ScsMatchingArray leftFillMatchingList = new ScsMatchingArray();
    private final ScsMatchingArray leftCutMatchingList = new ScsMatchingArray();
    private final ScsMatchingArray rightFillMatchingList = new ScsMatchingArray();
    private final ScsMatchingArray rightCutMatchingList = new ScsMatchingArray();
    private final SCSArray fillScsList = new SCSArray();
    private final SCSArray cutScsList = new SCSArray();
    private final TunnelEmbeddedPartArray tunnelEmbeddedPartList = new TunnelEmbeddedPartArray();
    private final MiddleLineOffsetArray middleLineOffsetList = new MiddleLineOffsetArray();
    private final SubwayCenterUpDownArray subwayCenterUpDownList = new SubwayCenterUpDownArray();
    private final PointArray controlPointList = new PointArray();
    private final TbmReferencePointArray tbmReferencePointList = new TbmReferencePointArray();
    /**
     * Version-1 and version-2 templates and bridges live side by side in separate lists.
     */
    private final PierTemplateArray pierTemplates = new PierTemplateArray();
    private final PierTemplateArray2 pierTemplates2 = new PierTemplateArray2();
    private final BridgeArray bridges = new BridgeArray();
    private final BridgeArray2 bridges2 = new BridgeArray2();

    /**
     * Keeps every default: XY plan, prefix "K", empty id and vertical settings 0.
     */
    public Road(String name) {
        this.name = name;
    }

    /**
     * Sets the plan mode and identity together. Values are stored as given, so an unknown horType
     * passes through unchanged.
     */
    public Road(int horType, String name, String id, String prefix, int verPosition, double verOffset) {
        this.horType = horType;
        this.name = name;
        this.id = id;
        this.prefix = prefix;
        this.verPosition = verPosition;
        this.verOffset = verOffset;
    }

    /** Nothing to release. */
    public void delete() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }

    public boolean isUseJD() { return horType == ROAD_TYPE_JD; }
    public boolean isXyHor() { return horType == ROAD_TYPE_XY; }
    public boolean isCoordinatorHor() { return horType == ROAD_TYPE_COORDINATOR; }
    /**
     * Switching modes clears neither plan list; getPlanElements simply starts returning the other
     * one.
     */
    public void setHorType(int horType) { this.horType = horType; }

    public double getVerOffset() { return verOffset; }
    public void setVerOffset(double verOffset) { this.verOffset = verOffset; }
    public int getVerPosition() { return verPosition; }
    public void setVerPosition(int verPosition) { this.verPosition = verPosition; }

    public int getTcsRotateUpDownType() { return tcsRotateUpDownType; }
    public void setTcsRotateUpDownType(int v) { tcsRotateUpDownType = v; }
    public double getMinTcsRotateSlope() { return minTcsRotateSlope; }
    public void setMinTcsRotateSlope(double v) { minTcsRotateSlope = v; }
    public double getMaxTcsRotateSlope() { return maxTcsRotateSlope; }
    public void setMaxTcsRotateSlope(double v) { maxTcsRotateSlope = v; }

    public double getSubwayCenterVerHd() { return subwayCenterVerHd; }
    public void setSubwayCenterVerHd(double v) { subwayCenterVerHd = v; }
    public double getSubwayCenterRulerHd() { return subwayCenterRulerHd; }
    public void setSubwayCenterRulerHd(double v) { subwayCenterRulerHd = v; }
    public double getSubwayMileageThreshold() { return subwayMileageThreshold; }
    public void setSubwayMileageThreshold(double v) { subwayMileageThreshold = v; }
    public double getSubwaySegmentWidth() { return subwaySegmentWidth; }
    public void setSubwaySegmentWidth(double v) { subwaySegmentWidth = v; }
    public double getSubwaySegmentInnerDiameter() { return subwaySegmentInnerDiameter; }
    public void setSubwaySegmentInnerDiameter(double v) { subwaySegmentInnerDiameter = v; }
    public double getSubwaySegmentThickness() { return subwaySegmentThickness; }
    public void setSubwaySegmentThickness(double v) { subwaySegmentThickness = v; }
    public boolean isSubwayFeatureOptimize() { return subwayFeatureOptimize; }
    public void setSubwayFeatureOptimize(boolean v) { subwayFeatureOptimize = v; }
    public double getSubwayFeatureOptimizeThreshold() { return subwayFeatureOptimizeThreshold; }
    public void setSubwayFeatureOptimizeThreshold(double v) { subwayFeatureOptimizeThreshold = v; }
    public int getSubwayScanMiddleBase() { return subwayScanMiddleBase; }
    public void setSubwayScanMiddleBase(int v) { subwayScanMiddleBase = v; }
    public int getSubwayScanHeightBase() { return subwayScanHeightBase; }
    public void setSubwayScanHeightBase(int v) { subwayScanHeightBase = v; }
    public int getSubwayScanExportKType() { return subwayScanExportKType; }
    public void setSubwayScanExportKType(int v) { subwayScanExportKType = v; }

    /** Null until set. */
    public BasePoint getTbmFrontReferencePoint() { return tbmFrontReferencePoint; }
    /**
     * Each call stores a new BasePoint and returns it, so a point returned earlier is no longer
     * the road's. The two-argument form sets z to 0.
     */
    public BasePoint setTbmFrontReferencePoint(double x, double y) { return setTbmFrontReferencePoint(x, y, 0); }
    public BasePoint setTbmFrontReferencePoint(double x, double y, double z) {
        tbmFrontReferencePoint = new BasePoint(x, y, z);
        return tbmFrontReferencePoint;
    }
    /** Null until set. */
    public BasePoint getTbmRearReferencePoint() { return tbmRearReferencePoint; }
    /**
     * Works like the front point: a fresh BasePoint on every call, with z set to 0 in the
     * two-argument form.
     */
    public BasePoint setTbmRearReferencePoint(double x, double y) { return setTbmRearReferencePoint(x, y, 0); }
    public BasePoint setTbmRearReferencePoint(double x, double y, double z) {
        tbmRearReferencePoint = new BasePoint(x, y, z);
        return tbmRearReferencePoint;
    }
    public double getTbmInitRotate() { return tbmInitRotate; }
    public void setTbmInitRotate(double v) { tbmInitRotate = v; }

    /**
     * Live container, like every list getter below: the road owns it and callers edit it in place.
     */
    public BreakChainArray getBreakChainList() { return breakChainList; }
    /** The XY plan elements as entered (XY road). */
    public XYCurveElementArray getHorList() { return horList; }
    /** The JD plan elements as entered (JD road). */
    public JDElementArray getJdHorList() { return jdHorList; }
    /**
     * One vertical list whatever the plan mode.
     */
    public VerticalElementArray getVerList() { return verList; }
    public PlateArray getLeftPlateList() { return leftPlateList; }
    public PlateArray getRightPlateList() { return rightPlateList; }
    public TCSArray getKaiwaTcsList() { return kaiwaTcsList; }
    public TCSArray getChuzhiTcsList() { return chuzhiTcsList; }
    public TCSArray getErchenTcsList() { return erchenTcsList; }
    public TcsMatchingArray getKaiwaMatchingList() { return kaiwaMatchingList; }
    public TcsMatchingArray getChuzhiMatchingList() { return chuzhiMatchingList; }
    public TcsMatchingArray getErchenMatchingList() { return erchenMatchingList; }
    public TcsFeaturePointArray getKaiwaTcsFeaturePointList() { return kaiwaTcsFeaturePointList; }
    public TcsFeaturePointArray getChuzhiTcsFeaturePointList() { return chuzhiTcsFeaturePointList; }
    public TcsFeaturePointArray getErchenTcsFeaturePointList() { return erchenTcsFeaturePointList; }
    public ScsMatchingArray getLeftFillMatchingList() { return leftFillMatchingList; }
    public ScsMatchingArray getLeftCutMatchingList() { return leftCutMatchingList; }
    public ScsMatchingArray getRightFillMatchingList() { return rightFillMatchingList; }
    public ScsMatchingArray getRightCutMatchingList() { return rightCutMatchingList; }
    public SCSArray getFillScsList() { return fillScsList; }
    public SCSArray getCutScsList() { return cutScsList; }
    public TunnelEmbeddedPartArray getTunnelEmbeddedPartList() { return tunnelEmbeddedPartList; }
    public MiddleLineOffsetArray getMiddleLineOffsetList() { return middleLineOffsetList; }
    public SubwayCenterUpDownArray getSubwayCenterUpDownList() { return subwayCenterUpDownList; }
    /**
     * Control points, filled through PointArray's add overloads.
     */
    public PointArray getControlPointList() { return controlPointList; }
    public TbmReferencePointArray getTbmReferencePointList() { return tbmReferencePointList; }
    public PierTemplateArray getPierTemplates() { return pierTemplates; }
    public PierTemplateArray2 getPierTemplates2() { return pierTemplates2; }
    /**
     * bridges holds version-1 bridges and bridges2 version-2 ones; each getter returns its own
     * list.
     */
    public BridgeArray getBridges() { return bridges; }
    public BridgeArray2 getBridges2() { return bridges2; }

    // Plan geometry (computed state).
    // K<->XY and XY->K (RoadEditor) walk getPlanElements(): on an XY road that is getHorList() itself; on a JD road
    // it is jdPlanElements, which check_Cal4JD clears and refills with the XY elements (lines, spirals,
    // arcs, in K order) that the JD geometry resolves to, through the XYCurveElementArray add methods.
    private final XYCurveElementArray jdPlanElements = new XYCurveElementArray();

    /** The XY elements that a JD road's geometry resolves to; filled by check_Cal4JD. */
    public XYCurveElementArray getJdPlanElements() { return jdPlanElements; }

    /** The element chain that K<->XY walks: the computed JD elements on a JD road, else the XY list. */
    public XYCurveElementArray getPlanElements() { return isUseJD() ? jdPlanElements : horList; }
}
