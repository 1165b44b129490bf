/*
 * Covers adding, editing and deleting cars from the mine tab, mostly through Phone taps and
 * CarPhone.keys for the plate fields. The signed-in user starts with one car, 浙A12345, kept at
 * index 0 of the server's cars collection. A car that is added is appended at index 1, a refused
 * plate leaves the count at one, and deleting that car leaves the collection empty. The tests
 * check what the car list and detail screens show and compare it with the fields of the stored
 * records.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.briviza.cclivetreasure.activity.homepage.carService.AddMsgForAddCarActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarDetailActivity;
import com.briviza.cclivetreasure.activity.mine.AddCarActivity;
import com.briviza.cclivetreasure.bean.AddMsgForAddCarBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add a car (brand, model, displacement, gearbox, fuel, plate, VIN); edit or delete a car. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

    @Test
    public void addedCarShowsInMyCars() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        assertEquals(AddCarActivity.class, phone.tap(R.id.mine_myCarTv).getClass());
        phone.tap(R.id.add_car_btn);
        // Only part of the brand name is typed, and the search runs on the Enter key dispatched
        // below rather than as the text changes.
        phone.type(R.id.select_logo_ed, "田");              // a part of the name
        phone.find(R.id.select_logo_ed).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        phone.settle();
        // The partial name matches exactly two brands in the brand list.
        assertEquals(2, ((android.widget.AdapterView<?>) phone.find(R.id.select_logo_list)).getCount());
        phone.tapItem(R.id.select_logo_list, 0);          // 丰田
        phone.tapItem(R.id.right_dialog_list, 0);         // 卡罗拉
        // A skip action is offered once the series step is reached.
        assertTrue(phone.texts().contains("跳过"));
        // The four taps share one list view whose content moves on after each pick: style,
        // displacement, gearbox and fuel, the last of which opens the plate form.
        phone.tapItem(R.id.select_car_model_listView, 0); // 2023款 1.2T 先锋版
        phone.tapItem(R.id.select_car_model_listView, 2); // 2.0T
        phone.tapItem(R.id.select_car_model_listView, 1); // 手动
        Activity form = phone.tapItem(R.id.select_car_model_listView, 1); // 95号汽油
        assertEquals(AddMsgForAddCarActivity.class, form.getClass());
        CarPhone.keys(phone, R.id.addmsg_for_addcar_provinceEd, "浙");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_cityEd, "B");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_numEd, "66C88");
        phone.type(R.id.addmsg_for_addcar_VINEd, "LFV2A21K7A1234567");
        phone.type(R.id.addmsg_for_addcar_nameEd, "王小明");

        // Submitting the form goes back to the car list, which must show the existing car and the
        // new one.
        Activity back = phone.tap(R.id.addmsg_for_addcar_subBtn);
        assertEquals(AddCarActivity.class, back.getClass());
        assertTrue(phone.texts().contains("浙A12345"));
        assertTrue(phone.texts().contains("浙B66C88"));
        // The new car is the second record because the user's first car stays at index 0.
        JsonObject car = phone.server.collection("cars").get(1).getAsJsonObject();
        assertEquals("浙B66C88", car.get("car_num").getAsString());
        assertEquals("丰田", car.get("car_brand_name").getAsString());
        assertEquals("2023款 1.2T 先锋版", car.get("car_model_name").getAsString());
        assertEquals("95号汽油", car.get("car_fuel_name").getAsString());
        assertEquals("LFV2A21K7A1234567", car.get("cj_num").getAsString());
        // The add request must have gone out over https.
        assertEquals("https", phone.server.scheme("api.app.example/api/mycars/add_cars"));
    }

    @Test
    public void aCarAddedWithTheBrandSkippedShowsInMyCars() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.tap(R.id.mine_myCarTv);
        phone.tap(R.id.add_car_btn);
        // Tapping right_rl skips the whole model picker and goes straight to the plate form.
        assertEquals(AddMsgForAddCarActivity.class, phone.tap(R.id.right_rl).getClass()); // 跳过
        CarPhone.keys(phone, R.id.addmsg_for_addcar_provinceEd, "浙");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_cityEd, "D");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_numEd, "12345");
        assertEquals(AddCarActivity.class, phone.tap(R.id.addmsg_for_addcar_subBtn).getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("浙A12345", "浙D12345")));
        // A car added with the brand skipped is stored with car_brand set to the string 0.
        assertEquals("0", phone.record("cars", "car_num", "浙D12345").get("car_brand").getAsString());
    }

    @Test
    public void aPlateOfFewerThanFiveCharactersIsRefused() throws Exception {
        Phone phone = CarPhone.signedIn();
        // The form is opened from an empty bean, so only the plate fields decide whether the
        // submit goes through.
        phone.start(CarPhone.screen(AddMsgForAddCarActivity.class).putExtra("bean", new AddMsgForAddCarBean()));
        // Four characters are one short of the five the number field needs, so the submit must
        // stay on the form.
        CarPhone.keys(phone, R.id.addmsg_for_addcar_numEd, "66C8");
        Activity still = phone.tap(R.id.addmsg_for_addcar_subBtn);
        assertEquals(AddMsgForAddCarActivity.class, still.getClass());
        assertEquals("请输入正确的车牌号", Phone.toast());
        // Only the user's first car remains, so the refused plate was never sent to the server.
        assertEquals(1, phone.server.collection("cars").size());
    }

    @Test
    public void editedCarReadsBackThenDeletedCarLeavesTheList() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.mine_myCarTv);
        // Row 0 of the car list is the existing car, and tapping it opens its detail screen.
        assertEquals(CarDetailActivity.class, phone.tapItem(R.id.add_car_list, 0).getClass());
        assertTrue(phone.texts().contains("朗逸"));
        // rightButton2 switches between edit and done: this tap starts edit mode, and the later
        // tap on it saves.
        phone.tap(R.id.rightButton2);                     // 编辑
        phone.tap(R.id.l1);
        // In edit mode the brand picker goes from the brand straight to series and style on
        // select_car_model_listView, without the side dialog the add flow uses.
        phone.tapItem(R.id.select_logo_list, 2);          // 本田
        phone.tapItem(R.id.select_car_model_listView, 0); // 雅阁
        phone.tapItem(R.id.select_car_model_listView, 0); // 2023款 260TURBO 舒适版
        // tv_ll opens the plate fields for editing.
        phone.tap(R.id.tv_ll);
        CarPhone.keys(phone, R.id.addmsg_for_addcar_provinceEd, "浙");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_cityEd, "C");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_numEd, "88888");
        phone.tap(R.id.rightButton2);                     // 完成
        assertEquals("修改成功", Phone.toast());

        phone.tap(R.id.reback_rl);
        assertTrue(phone.texts().contains("浙C88888"));
        phone.tapItem(R.id.add_car_list, 0);
        // The displacement 1.6L is still shown although this edit chose only brand, series and
        // style.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("浙C88888", "本田", "雅阁", "2023款 260TURBO 舒适版", "1.6L")));

        // Deleting from the detail screen returns to the car list.
        Activity list = phone.tap(R.id.cardetail_delBtn);
        assertEquals(AddCarActivity.class, list.getClass());
        assertFalse(phone.texts().contains("浙C88888"));
        // No cars remain after the delete, because the edited car was the only one.
        assertEquals(0, phone.server.collection("cars").size());
    }

    @Test
    public void fieldsChangeOnlyInEditModeAndAShortPlateKeepsTheStoredOne() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(CarDetailActivity.class).putExtra("car_id", "1"));
        // Outside edit mode, tapping the brand row opens nothing and the detail screen stays on
        // top.
        assertEquals(CarDetailActivity.class, phone.tap(R.id.l1).getClass());
        phone.tap(R.id.rightButton2);
        phone.tap(R.id.tv_ll);
        CarPhone.keys(phone, R.id.addmsg_for_addcar_provinceEd, "浙");
        // Three characters are too short for a plate, so the save keeps the stored plate and does
        // not send the new one.
        CarPhone.keys(phone, R.id.addmsg_for_addcar_numEd, "123");
        phone.tap(R.id.rightButton2);
        assertTrue(phone.texts().contains("浙A12345"));
        // The server record still holds the original plate, so the short plate was never saved.
        assertEquals("浙A12345", phone.server.collection("cars").get(0).getAsJsonObject().get("car_num").getAsString());
    }
}
