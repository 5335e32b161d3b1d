package com.echarts.tools;

import com.github.abel533.echarts.json.GsonOption;

/**
 * 图表选项，toString 输出其 JSON
 */
public class EnhancedOption extends GsonOption {
}
