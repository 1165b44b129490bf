/*
 * Robolectric test that drives the address screens through Phone against the test server's
 * addresses collection, which starts with two records, the first being the default. It adds an
 * address, which is refused at first without a region and then saved after picking province, city
 * and district and marking it default. From the manage screen it then moves the default back,
 * edits the first address and deletes the new one. Assertions check the server records, the
 * visible texts and that each call used https.
 */
package com.briviza.cclivetreasure;

import static com.briviza.cclivetreasure.JDMarketTest.rowTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.briviza.cclivetreasure.activity.mine.AddNewAddressActivity;
import com.briviza.cclivetreasure.activity.mine.ManageAddressActivity;
import com.briviza.cclivetreasure.activity.mine.MyAddressActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Shipping addresses: add with the area picker, edit, set the default, delete (picking one for an order: JDOrderTest). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Reads one string field of the i-th server record; it throws if the field is absent.
     */
    private static String field(JsonArray addresses, int i, String name) {
        return addresses.get(i).getAsJsonObject().get(name).getAsString();
    }

    @Test
    public void anAddressIsAddedWithItsAreaMadeDefaultEditedAndDeleted() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        assertEquals(MyAddressActivity.class, phone.tap(R.id.mine_myAddresstv).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("[默认地址]文三路1号阳光花园3幢", "中关村大街1号")));

        assertEquals(AddNewAddressActivity.class, phone.tap(R.id.tv_add_address).getClass());
        phone.type(R.id.et_address_name, "张三");
        phone.type(R.id.et_address_tel, "13900000000");
        phone.type(R.id.et_detail_address, "文三路3号");
        phone.tap(R.id.tv_right);
        // Saving without a region is refused with a toast and sends nothing, so the collection
        // still holds two records.
        assertEquals("请选择省份", Phone.toast());
        assertEquals(2, phone.server.collection("addresses").size());
        phone.tap(R.id.ll_choose_district);
        assertTrue(phone.texts().containsAll(Arrays.asList("浙江省", "北京市")));
        // Three taps on row 0 walk through province, then city, then district, which together form
        // the region text.
        phone.tapItem(R.id.rv_district, 0);
        phone.tapItem(R.id.rv_district, 0);
        phone.tapItem(R.id.rv_district, 0);
        assertTrue(phone.texts().contains("浙江省-杭州市-西湖区"));
        phone.tap(R.id.iv_default);
        assertEquals(MyAddressActivity.class, phone.tap(R.id.tv_right).getClass());
        JsonArray addresses = phone.server.collection("addresses");
        assertEquals("张三", field(addresses, 2, "name"));
        // The new record is third (index 2) and takes the default flag from record 0.
        assertEquals("1", field(addresses, 2, "is_default"));
        assertEquals("0", field(addresses, 0, "is_default"));
        assertEquals("https", phone.server.scheme("api.service.example/jd/Apiaddress/addaddress"));
        assertTrue(phone.texts().containsAll(Arrays.asList("张三", "[默认地址]文三路3号", "文三路1号阳光花园3幢")));

        assertEquals(ManageAddressActivity.class, phone.tap(R.id.tv_right).getClass());
        // Row 0 in the manage list is the first seeded record; its default button moves the flag
        // back to it.
        rowTap(phone, (RecyclerView) phone.find(R.id.rv_address), 0, R.id.iv_default);
        assertEquals("1", field(addresses, 0, "is_default"));
        assertEquals("0", field(addresses, 2, "is_default"));

        rowTap(phone, (RecyclerView) phone.find(R.id.rv_address), 0, R.id.tv_address_edit);
        assertTrue(phone.texts().containsAll(Arrays.asList("编辑收货地址", "王小明", "浙江省-杭州市-西湖区", "文三路1号阳光花园3幢")));
        phone.type(R.id.et_detail_address, "文三路2号");
        assertEquals(ManageAddressActivity.class, phone.tap(R.id.tv_right).getClass());
        assertEquals("文三路2号", field(addresses, 0, "address"));
        assertEquals("浙江省-杭州市-西湖区", field(addresses, 0, "region_name"));
        assertEquals("https", phone.server.scheme("api.service.example/jd/Apiaddress/updateAddress"));
        assertTrue(phone.texts().contains("文三路2号"));

        // Row 2 is the added address; the delete only happens after the confirm dialog's 删除 tap.
        rowTap(phone, (RecyclerView) phone.find(R.id.rv_address), 2, R.id.tv_address_delete);
        phone.tapText("删除");
        assertEquals(2, addresses.size());
        assertFalse(phone.texts().contains("张三"));
    }
}
