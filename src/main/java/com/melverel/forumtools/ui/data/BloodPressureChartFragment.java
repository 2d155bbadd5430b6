/*
 * Shows one week of blood pressure records as a line chart of high and low values, plus a pie
 * chart of pulse-rate bands, for the week chosen by the position argument. onCreateView finds the
 * views, converts the chart styling to pixels and calls loadData. loadData clears the arrays,
 * draws an empty placeholder chart and, when an access token is stored, asks the base class to
 * load event 47. A successful response in onMessageReceived refills highValues, lowValues and
 * frequencyCounts and redraws both charts. onRequestFailed resets them and shows a tap-to-reload
 * error. A host activity that implements ChartCallback is told whether any records came back.
 */
package com.melverel.forumtools.ui.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.ui.basic.HCBaseFragment;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.forumtools.bean.BloodPressureInfo;
import com.melverel.forumtools.bean.BloodPressureList;
import com.melverel.healthlibrary.client.DisplayUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 显示趋势图表（血压表）
 */
public final class BloodPressureChartFragment extends HCBaseFragment implements
		View.OnClickListener {

	/** 数据源回调接口变量 */
	private ChartCallback callback;

	/** 折线的色值 */
	private int[] lineColors;

	/** 折线的宽度 */
	private float lineWidth = 2;

	/** 背景网格线的色值 */
	private int gridColor = Color.GRAY;

	/** X轴数值显示的分割线 */
	private int dividerColor = Color.GRAY;

	/** 文字显示的字号 */
	private float chartTextSize = 20f;

	/** 饼图文字显示的字号 */
	private float pieTextSize = 20f;

	/** 文字的颜色 */
	private int textColor = Color.GRAY;

	/** Y轴数字的左偏移量 */
	private float yLabelsPadding = 5f;

	/** 饼图的色值数据 */
	private int[] pieColors;

	/** 图表上下左右的留白值 */
	private int[] chartMargins;

	/** 图表四个边的间距 */
	private int[] chartPadding;

	/** 保存在sharedPreference中的accessToken */
	private String accessToken;

	/** 折线的容器布局 */
	private RelativeLayout lineChartContainer;

	/** 饼图的容器布局 */
	private RelativeLayout pieChartContainer;

	/** 无数据时显示的空白布局 */
	private LinearLayout emptyLayout;

	/** 脉率过快次数文字 */
	private TextView fastLabel;

	/** 脉率正常次数文字 */
	private TextView normalLabel;

	/** 脉率过缓次数文字 */
	private TextView slowLabel;

	/** 空白布局的背景图 */
	private ImageView emptyImage;

	/** 数据加载失败时的文字描述 */
	private TextView errorText;

	/** 加载数据时显示的加载动画 */
	private ProgressBar progressBar;

	/** 本地数据保存，如accessToken */
	private SharedPrefs preferences;

	/** 存放高血压的坐标值 */
	private double[] highValues = new double[] { 0 };

	/** 存放低血压的坐标值 */
	private double[] lowValues = new double[] { 0 };

	/** 存放脉率各区间（过快、正常、过缓）的次数 */
	private double[] frequencyCounts = new double[] { 0, 0, 0 };

	/**
	 * 当前报表类型
	 * <p>
	 * 其中0表示本周，1表示上周
	 */
	private int position = 0;

	/**
	 * Reads the week index stored by newInstance, so the fragment must be built through
	 * newInstance for the arguments bundle to carry position. onDataReceived reads the value again
	 * to pick the date range.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 把定义的布局文件实例化成View对象，这个View对象是当前fragment的唯一布局
		View v = inflater.inflate(R.layout.fragment_chart, container, false);

		lineChartContainer = (RelativeLayout) v
				.findViewById(R.id.linechart_container);
		pieChartContainer = (RelativeLayout) v
				.findViewById(R.id.piechart_container);

		emptyLayout = (LinearLayout) v.findViewById(R.id.empty_layout);
		// The empty layout is clickable so that tapping it opens the add-record screen through
		// onClick. It starts visible, and loadData hides it while a request is pending.
		emptyLayout.setClickable(true);
		emptyLayout.setOnClickListener(this);
		emptyLayout.setVisibility(View.VISIBLE);

		fastLabel = (TextView) v.findViewById(R.id.fast_label);
		normalLabel = (TextView) v.findViewById(R.id.normal_label);
		slowLabel = (TextView) v.findViewById(R.id.slow_label);

		emptyImage = (ImageView) v.findViewById(R.id.empty_image);
		errorText = (TextView) v.findViewById(R.id.err_text);
		errorText.setVisibility(View.GONE);

		progressBar = (ProgressBar) v.findViewById(R.id.loadingbar);
		progressBar.setVisibility(View.GONE);

		// Every size below is converted from dp to pixels here, before loadData draws the first
		// chart, because drawCharts reads these fields directly.
		lineWidth = DisplayUtil.dpToPx(1F, getActivity());
		// The first line color goes to the high-pressure series and the second to the low one,
		// matching the order in which drawCharts adds the series.
		lineColors = new int[] { Color.parseColor("#ff6700"),
				Color.parseColor("#00bde9") };
		gridColor = Color.parseColor("#dfdfdf");
		dividerColor = Color.parseColor("#cccccc");

		chartTextSize = DisplayUtil.dpToPx(10f, getActivity());
		pieTextSize = DisplayUtil.dpToPx(13f, getActivity());
		textColor = getResources().getColor(R.color.font_black);
		// achartengine reads margins as top, left, bottom, right, so the line chart gets 20dp on
		// the left for the Y labels and 5dp on the right.
		chartMargins = new int[] { 0, DisplayUtil.dpToPx(20f, getActivity()), 0,
				DisplayUtil.dpToPx(5f, getActivity()) };
		chartPadding = new int[] { DisplayUtil.dpToPx(15f, getActivity()),
				DisplayUtil.dpToPx(20f, getActivity()), 0,
				DisplayUtil.dpToPx(20f, getActivity()) };

		yLabelsPadding = DisplayUtil.dpToPx(3f, getActivity());
		// Pie colors pair by index with the fast, normal and slow categories, which drawCharts
		// adds in that order.
		pieColors = new int[] { Color.parseColor("#ff6700"),
				Color.parseColor("#7dd000"), Color.parseColor("#00bde9"), };

		preferences = new SharedPrefs(getActivity());

		// Called last, once every view, style value and the preferences exist, because loadData
		// and drawCharts use all of them.
		loadData();

		return v;
	}

	/**
	 * 绘制血压趋势折线图和脉率饼图
	 */
	private void drawCharts(Context context) {
		// 移除折线控件
		lineChartContainer.removeAllViews();
		// 血压多序列数据集合
		XYMultipleSeriesDataset xyDataset = new XYMultipleSeriesDataset();

		String[] lineTitles = { "高压", "低压" };
		// ***绘制折线图***
		// 设置多序列名称
		// 高压
		XYSeries series = new XYSeries(lineTitles[0]);
		// Each value is plotted at an x equal to its array index, so both series share the x
		// positions 0 to length minus one. After resetData each array holds the single value 0 at
		// x 0.
		for (int i = 0; i < highValues.length; i++) {
			series.add(i, highValues[i]);
		}

		xyDataset.addSeries(series);
		// 低压
		series = new XYSeries(lineTitles[1]);
		for (int i = 0; i < lowValues.length; i++) {
			series.add(i, lowValues[i]);
		}

		xyDataset.addSeries(series);

		// 序列渲染器
		XYSeriesRenderer xySeriesRenderer;
		// 多序列渲染器
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		// One renderer is built per line color, and the multiple-series renderer pairs the i-th
		// renderer with the i-th series added above. The two colors therefore match the two
		// series.
		for (int i = 0; i < lineColors.length; i++) {

			xySeriesRenderer = new XYSeriesRenderer();
			// 图标文字显示属性
			xySeriesRenderer.setChartValuesTextSize(chartTextSize);
			xySeriesRenderer.setDisplayChartValues(true);

			// 点样式、色值、折线色宽
			xySeriesRenderer.setColor(lineColors[i]);
			xySeriesRenderer.setFillPoints(true);
			xySeriesRenderer.setLineWidth(lineWidth);

			// 绘制修饰点
			xySeriesRenderer.setDisplayBoundingPoints(true);

			// With a single reading the point is drawn as a circle with its value text
			// left-aligned. With more readings the points are plain, the values are right-aligned
			// and the last value is labeled as well.
			if (highValues.length == 1 && lowValues.length == 1) {
				xySeriesRenderer.setDisplayChartLastValues(false);
				xySeriesRenderer.setPointStyle(PointStyle.CIRCLE);
				xySeriesRenderer.setChartValuesTextAlign(Paint.Align.LEFT);
			} else {
				xySeriesRenderer.setDisplayChartLastValues(true);
				xySeriesRenderer.setPointStyle(PointStyle.POINT);
				xySeriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
			}

			renderer.addSeriesRenderer(xySeriesRenderer);

		}

		// 文字尺寸、上下左右留白大小
		renderer.setLabelsTextSize(chartTextSize);
		renderer.setLegendTextSize(chartTextSize);
		renderer.setMargins(chartMargins);

		// 网格和X轴划线标注
		renderer.setShowCustomTextGrid(true);
		renderer.setShowXDividerValues(false);
		// Dashed reference lines in the divider color are placed at 80 and 120 with their values
		// hidden. The all-zero branch below turns them off.
		renderer.setXDivider(new float[] { 80f, 120f });
		renderer.setXDividerColor(new int[] { dividerColor, dividerColor });
		renderer.setDividerStroke(BasicStroke.DASHED);

		// 坐标轴文字标签显示颜色（X、Y）
		renderer.setShowLabels(true);
		renderer.setLabelsColor(textColor);

		// 取消图表的缩放
		renderer.setZoomEnabled(false, false);

		// 取消横、纵向的滚动
		renderer.setInScroll(false);
		renderer.setPanEnabled(false);

		// 设置y轴的最小最大值（血压数据）
		renderer.setYAxisMin(30);
		// The Y range is fixed at 30 to 210 rather than fitted to the data, and seven labels are
		// requested across it.
		renderer.setYAxisMax(210);
		renderer.setYLabels(7);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		// 设置X轴最大最小值
		renderer.setXAxisMin(0);
		// For n readings the X axis spans 0 to n minus 1; for example, 7 readings give 0 to 6.
		// With one reading n minus 1 is 0, so the upper bound is raised to 1 to keep a non-empty
		// range. setXLabels(0) requests no X labels.
		renderer.setXAxisMax(highValues.length - 1 > 0 ? highValues.length - 1
				: 1);
		renderer.setXLabels(0);

		// 设置绘图区域背景颜色
		renderer.setMarginsColor(Color.WHITE);
		// 设置Y轴的文字显示和左偏移量
		renderer.setYLabelsPadding(yLabelsPadding);
		// 不显示底部图例
		renderer.setShowLegend(false);

		renderer.setChartMargins(chartPadding);

		// 处理全零数据的特殊情况
		if (highValues.length == 1 && highValues[0] == 0 && lowValues.length == 1
				&& lowValues[0] == 0) {
			// 没有数据时
			renderer.setAxesColor(dividerColor);
			// Both arrays holding only 0 is the placeholder state left by resetData, so the axes
			// and Y labels are greyed and the reference lines hidden. A real single reading of 0/0
			// takes this branch too.
			renderer.setYLabelsColor(0, dividerColor);
			// 取消x轴的标注线
			renderer.setShowXDivider(false);
		} else {

			// 单个数据点的情况，需要设置其数据点的大小
			if (highValues.length == 1 && lowValues.length == 1) {
				// A lone point is enlarged so that it stays visible with no line passing through
				// it.
				renderer.setPointSize(5f);
			}
			renderer.setAxesColor(textColor);
			renderer.setYLabelsColor(0, textColor);
			renderer.setShowXDivider(true);
		}

		// 坐标轴粗细
		renderer.setAxesWidth(lineWidth);

		// 利用ChartFactory工厂类实例化绘图组件并且加入到lineChartContainer中
		GraphicalView chartView = ChartFactory.getLineChartView(context,
				xyDataset, renderer);

		// lineChartContainer was emptied at the start of the method, so a redraw replaces the old
		// chart instead of stacking a second one.
		lineChartContainer.addView(chartView);

		// ***绘制饼图***
		// 先移除饼图之前的页面控件
		pieChartContainer.removeAllViews();

		String[] pieTitles = { "过快", "正常", "过缓" };
		TextView[] pieLabels = { fastLabel, normalLabel, slowLabel };

		CategorySeries categorySeries = new CategorySeries("");
		// Each slice is its band's share of the counted readings. For example, counts 1, 2, 1 give
		// a total of 4 and slices 0.25, 0.5 and 0.25, which the default-locale percent format
		// names 25%, 50% and 25%.
		double total = 0;
		for (double value : frequencyCounts) {
			total += value;
		}

		for (int k = 0; k < pieTitles.length; k++) {
			// With nothing counted every slice is 0 rather than 0/0.
			double share = total > 0 ? frequencyCounts[k] / total : 0;
			categorySeries.add(
					NumberFormat.getPercentInstance().format(share), share);
			// The text labels beside the pie show the raw count for each band, cast to an int.
			pieLabels[k].setText(pieTitles[k] + " " + (int) frequencyCounts[k]
					+ "次");
		}

		// 返回饼状图
		GraphicalView pieChartView = ChartFactory.getPieChartView(context,
				categorySeries, createPieRenderer());
		pieChartContainer.addView(pieChartView);
	}

	/**
	 * 创建饼状图的渲染器
	 */
	private DefaultRenderer createPieRenderer() {

		// Zoom and pan are disabled, the margins are zero, and slice values and labels are not
		// drawn on the chart itself. Only the colors and text settings from onCreateView vary.
		DefaultRenderer defaultRenderer = new DefaultRenderer();
		// 图例展示
		defaultRenderer.setShowLegend(true);

		// 禁止移动和缩放
		defaultRenderer.setZoomEnabled(false);
		defaultRenderer.setInScroll(false);
		defaultRenderer.setPanEnabled(false);

		// 设置图表文字字号大小
		defaultRenderer.setLabelsTextSize(pieTextSize);

		defaultRenderer.setShowLegend(false);
		// 标签文字颜色
		defaultRenderer.setLabelsColor(textColor);
		// 图表四周不留白
		defaultRenderer.setMargins(new int[] { 0, 0, 0, 0 });
		defaultRenderer.setShowLabels(true);
		defaultRenderer.setShowLabelsLine(true);

		// 不显示扇形的数值和标签
		defaultRenderer.setDisplayValues(false);
		defaultRenderer.setDisplayLabels(false);

		defaultRenderer.setLabelsLineColor(Color.TRANSPARENT);

		SimpleSeriesRenderer simpleSeriesRenderer;
		// One series renderer is added per pie color, in the same order as the three categories
		// added in drawCharts.
		for (int color : pieColors) {
			simpleSeriesRenderer = new SimpleSeriesRenderer();
			simpleSeriesRenderer.setColor(color);
			defaultRenderer.addSeriesRenderer(simpleSeriesRenderer);
		}

		// Every slice renderer formats its value as a percentage, matching the percent text used
		// for the category names.
		for (int i = 0; i < defaultRenderer.getSeriesRendererCount(); i++) {
			defaultRenderer
					.getSeriesRendererAt(i)
					.setChartValuesFormat(
							NumberFormat.getPercentInstance());
		}

		return defaultRenderer;
	}

	/**
	 * Creates a page for the given week index. TrendPagerAdapter passes the pager position, and
	 * onCreate reads it back from the arguments.
	 */
	public static BloodPressureChartFragment newInstance(int position) {

		BloodPressureChartFragment fragment = new BloodPressureChartFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 进行临时数据的初始化
	 */
	private void resetData() {
		// Restores the placeholder state of one zero point per line and zero counts, which
		// drawCharts recognizes as the no-data case.
		highValues = new double[] { 0 };
		lowValues = new double[] { 0 };
		frequencyCounts = new double[] { 0, 0, 0 };
	}

	/**
	 * 触发请求加载当前页面显示需要的数据
	 */
	public void loadData() {
		// An empty stored token, including one that was never saved, means no request is made and
		// the empty placeholder stays visible.
		accessToken = preferences.getString("access_token", "");
		// The reset and redraw run before any request, so a reload does not show the previous
		// response's values while it waits.
		resetData();
		// 绘制表格，此时可能没有数据
		drawCharts(getActivity());
		emptyLayout.setVisibility(View.VISIBLE);
		emptyImage.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);

		// 若accessToken不为空则去加载数据
		if (!"".equals(accessToken)) {
			// While loading, the spinner replaces the empty layout. 47 is the event id given to
			// receiveData.
			progressBar.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			receiveData(47);
		}
	}

	@Override
	protected void onMessageReceived(int what, Object o) {
		super.onMessageReceived(what, o);
		// 请求完成后需要隐藏掉加载的动画
		BloodPressureList bpList = (BloodPressureList) o;

		// Any response hides the spinner. Code 1 marks success; any other code shows the server's
		// errmsg, or a generic failure text when errmsg is empty.
		progressBar.setVisibility(View.GONE);

		if ("1".equals(bpList.getCode())) {
			List<BloodPressureInfo> infos = bpList.getInfos();
			// 得到接口返回的数据集
			highValues = new double[infos.size()];
			lowValues = new double[infos.size()];
			// The arrays are reallocated to the response size and the counts restart at zero, so
			// nothing carries over from a previous load.
			frequencyCounts = new double[3];

			// Records are stored in reverse order. With 3 records, record 0 goes to index 2 and
			// record 2 to index 0, so the first record returned is plotted at the right end. Empty
			// high, low or frequency strings count as 0.
			for (int i = 0; i < infos.size(); i++) {
				String high, low, frequency;
				high = infos.get(i).getHigh();
				low = infos.get(i).getLow();
				frequency = infos.get(i).getFrequency();

				// 折线图的数据顺序与接口中返回的顺序相反
				highValues[infos.size() - i - 1] = TextUtils.isEmpty(high) ? 0
						: Double.valueOf(high);
				lowValues[infos.size() - i - 1] = TextUtils.isEmpty(low) ? 0
						: Double.valueOf(low);

				// 统计脉率
				double fre = TextUtils.isEmpty(frequency) ? 0 : Double
						.valueOf(frequency);

				// Values outside all three bands, such as 160, 20 or an empty string read as 0,
				// are counted in no band, so the pie total can be smaller than the number of
				// records.
				if (fre >= 101 && fre <= 150) {
					// 过快的脉率值、值一般为101-150bpm之间
					frequencyCounts[0] += 1;
				} else if (fre >= 55 && fre <= 100) {
					// 正常的为55-100之间
					frequencyCounts[1] += 1;
				} else if (fre >= 30 && fre <= 54) {
					// 过缓为30-54
					frequencyCounts[2] += 1;
				}
			}

			// 无数据时，需要将缓存的数据进行重置
			if (highValues.length <= 0) {
				// An empty list goes back to the single-zero placeholder, so drawCharts takes its
				// no-data branch instead of plotting zero-length series.
				resetData();
				emptyLayout.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.VISIBLE);
				// 告诉监听对象当前无数据
				callback.setHasData(false);

			} else {
				emptyLayout.setVisibility(View.GONE);
				emptyImage.setVisibility(View.GONE);
				// 告诉监听对象当前有数据
				callback.setHasData(true);
			}

			// The response can arrive after the fragment is detached. Drawing needs a Context, so
			// it is skipped in that case.
			if (getActivity() != null) {
				// 绘制图表
				drawCharts(getActivity());
			}

		} else {
			if (null != bpList && !TextUtils.isEmpty(bpList.getErrmsg())) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(bpList.getErrmsg() + "\n点击刷新");
			} else {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("加载数据失败\n点击刷新");
			}
		}
	}

	/**
	 * 根据是否有数据隐藏或显示空白布局
	 */
	public void setHasData(boolean hasData) {
		// Lets the host toggle the empty layout from outside. onMessageReceived also sets the same
		// layout itself after each successful load.
		if (hasData) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDataReceived(Object... objs) {
		// The first argument is the event id. The request sends its date range as two yyyyMMdd
		// strings.
		int eventId = (Integer) objs[0];

		// 请求参数
		HashMap<String, String> maps = buildParams(eventId, "2");
		SimpleDateFormat startDf = new SimpleDateFormat("yyyyMMdd");
		// 请求数据开始之前需要对查询的时间段进行有效化
		Calendar cal = Calendar.getInstance();
		// Moves to the Sunday of the current Calendar week; which Sunday that is depends on the
		// default locale's first day of the week. Position 1 then steps back seven days to the
		// previous week's Sunday.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		if (1 == position) {
			cal.add(Calendar.DATE, -7);
		}

		maps.put("start_time", startDf.format(cal.getTime()));

		SimpleDateFormat endDf = new SimpleDateFormat("yyyyMMdd");
		String input;
		// For last week the end is the day before this week's Sunday, so start and end cover seven
		// days inclusive. For any other position the range ends today.
		if (1 == position) {
			Calendar cale = Calendar.getInstance();
			cale.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			cale.add(Calendar.DATE, -1);
			input = endDf.format(cale.getTime());
		} else {
			input = endDf.format(new Date());
		}

		maps.put("end_time", input);
		createRequest().sendRequest(maps);
	}

	@Override
	protected void onRequestFailed() {
		// Resets to the placeholder and redraws it, so the chart does not keep values from an
		// earlier load.
		resetData();

		// 绘制空白表格
		if (getActivity() != null) {
			drawCharts(getActivity());
		}

		progressBar.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		emptyImage.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.VISIBLE);
		errorText.setText("加载数据失败\n点击刷新");
		// The error text is made clickable here, and onClick routes a tap on it back to loadData
		// for a retry.
		errorText.setClickable(true);
		errorText.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// callback is set only when the host activity implements ChartCallback; a failed cast is
		// caught and ignored.
		try {
			callback = (ChartCallback) activity;
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		// The fragment listens to both the empty layout and the error text and tells them apart by
		// view id.
		switch (v.getId()) {

		case R.id.empty_layout:
			// 点击空白布局，触发添加血压记录页面显示
			if (!ViewHelper.requireLogin(getActivity())) {
				// Opens the add-record screen with request code 11, but only when
				// ViewHelper.requireLogin returns false.
				startActivityForResult(new Intent(getActivity(),
						AddBloodPressureActivity.class), 11);
			}
			break;

		case R.id.err_text:
			// 加载数据失败，点击刷新数据
			loadData();
			break;

		default:
			break;
		}

	}
}
