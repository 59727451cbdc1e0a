package com.velrodor.market.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.os.Parcel;
import android.util.SparseArray;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockQuoteTest {

    /** Screens hand quotes to each other in intents ("data"); the quote must survive the parcel. */
    @Test
    public void quoteTravelsThroughAnIntent() {
        StockQuote quote = new StockQuote(1, "600000");
        quote.name = "浦发银行";
        quote.nowPrice = 10.25;
        quote.detail = new StockQuote.QuoteDetail();
        quote.extraTexts = new SparseArray<>();
        quote.extraTexts.put(1, "not sent");
        ArrayList<StockQuote> list = new ArrayList<>();
        list.add(quote);
        Intent intent = new Intent().putParcelableArrayListExtra("data", list);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(StockQuote.class.getClassLoader());
        StockQuote copy = received.<StockQuote>getParcelableArrayListExtra("data").get(0);

        assertNotSame(quote, copy);
        assertEquals(1, copy.market);
        assertEquals(1, copy.setCode);
        assertEquals("600000", copy.code);
        assertEquals("浦发银行", copy.name);
        assertEquals(10.25, copy.nowPrice, 0);
        assertEquals(StockQuote.QuoteDetail.class, copy.detail.getClass());
    }
}
