/*
 * A serializable report record holding an id, a report number and the ids of the components it
 * covers.
 */
package com.ralrevia.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报告：编号及其包含的构件 id
 */
public class BaogaoObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String baogaobianhao;
	/**
	 * getGoujianIds returns this list live and it is never replaced, so callers add ids to it
	 * directly.
	 */
	private List<Integer> goujianIds = new ArrayList<Integer>();

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getBaogaobianhao() { return baogaobianhao; }
	public void setBaogaobianhao(String baogaobianhao) { this.baogaobianhao = baogaobianhao; }
	public List<Integer> getGoujianIds() { return goujianIds; }

	@Override
	public String toString() {
		// The report number is the text shown for this report, for example as its tree node label.
		return baogaobianhao;
	}
}
