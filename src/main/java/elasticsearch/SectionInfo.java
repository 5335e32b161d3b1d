/*
 * Two public fields hold a section's name and long record count, with no accessors.
 */
package elasticsearch;

/**
 * 分组栏目：栏目名与记录数
 */
public class SectionInfo {
	public long iRecordNum;
	public String strName;
}
