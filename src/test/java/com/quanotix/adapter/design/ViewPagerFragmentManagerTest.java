/*
 * Checks page stepping over three titles: next wraps from the last page 2 back to 0, while before
 * stops at page 0 instead of wrapping.
 */
package com.quanotix.adapter.design;

import static org.junit.Assert.assertEquals;

import com.quanotix.ServerTestBase;

import org.junit.Test;

public class ViewPagerFragmentManagerTest extends ServerTestBase {

	@Test
	public void nextWrapsFromTheLastPageAndBeforeStopsAtTheFirst() {
		ViewPagerFragmentManager pages = new ViewPagerFragmentManager(new String[] {"未使用", "已使用", "已过期"});
		assertEquals(1, pages.next(0));
		assertEquals(2, pages.next(1));
		assertEquals(0, pages.next(2));
		assertEquals(1, pages.before(2));
		assertEquals(0, pages.before(0));
	}
}
