package com.melrafen.pt.utils;

import com.melrafen.pt.bean.AddSubjectForTrainerNew;
import com.melrafen.pt.bean.ClassCards;
import com.melrafen.pt.bean.GetClassCardReport_bean;
import com.melrafen.pt.bean.GetClassCardSource;
import com.melrafen.pt.bean.SoapResult;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calls of the club's web service that return a JSON text, a SoapResult or a bean.
 */
public class SoapUtil {

    /**
     * Sends the call the way AndroidTools does (SOAP 1.1, MySoapHeader, dotNet, Constant.TIME_OUT)
     * and returns the reply's XxxResult element; null when keys and values differ in length.
     * Also used by ServerRequestApi.
     */
    static Object call(String method, String[] keys, String[] values) throws Exception {
        if (keys.length != values.length) {
            LogUtils.printE("传入参数的属性和值不一致!");
            return null;
        }
        SoapObject request = new SoapObject(Constant.NAMESPACE, method);
        for (int i = 0; i < keys.length; i++) {
            request.addProperty(keys[i], values[i]);
        }
        Element[] header = new Element[1];
        header[0] = new Element().createElement(Constant.NAMESPACE, "MySoapHeader");
        Element username = new Element().createElement(Constant.NAMESPACE, "UserName");
        username.addChild(Node.TEXT, Constant.SOAP_HEADER_NAME);
        header[0].addChild(Node.ELEMENT, username);
        Element pass = new Element().createElement(Constant.NAMESPACE, "PassWord");
        pass.addChild(Node.TEXT, Constant.SOAP_HEADER_PWD);
        header[0].addChild(Node.ELEMENT, pass);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.headerOut = header;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.encodingStyle = "UTF-8";
        HttpTransportSE transport = new HttpTransportSE(Constant.SERVICEURL, Constant.TIME_OUT);
        transport.call(Constant.NAMESPACE + method, envelope);
        Object response = envelope.getResponse();
        LogUtils.printI(method + ": " + response);
        return response;
    }

    /** The first child of the XxxResult element (the house RESULT element). */
    private static SoapObject result(String method, String[] keys, String[] values) throws Exception {
        return (SoapObject) ((SoapObject) call(method, keys, values)).getProperty(0);
    }

    /** The text of a leaf; "" when it is absent, empty or nil. */
    private static String text(SoapObject object, String name) {
        Object value = object.hasProperty(name) ? object.getProperty(name) : null;
        return value instanceof SoapPrimitive ? value.toString() : "";
    }

    /** The named leaves that the row has. */
    private static HashMap<String, String> row(SoapObject object, String[] properties) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String property : properties) {
            if (object.hasProperty(property)) {
                map.put(property, text(object, property));
            }
        }
        return map;
    }

    private static boolean isRow(Object object) {
        return object instanceof SoapObject && ((SoapObject) object).getPropertyCount() > 0;
    }

    /**
     * The rows of a list: the children of the wrapper element `name` when there is one
     * (&lt;CARDTYPES&gt;&lt;CARDTYPE&gt;…&lt;/CARDTYPE&gt;&lt;/CARDTYPES&gt;), otherwise the element children
     * from child 2 on (the house shape: VALUE, ERRORMESSAGE, rows).
     */
    private static List<SoapObject> rows(SoapObject parent, String name) {
        SoapObject holder = parent;
        int from = 2;
        Object wrapper = parent.hasProperty(name) ? parent.getProperty(name) : null;
        if (wrapper instanceof SoapObject && (((SoapObject) wrapper).getPropertyCount() == 0
                || isRow(((SoapObject) wrapper).getProperty(0)))) {
            holder = (SoapObject) wrapper;
            from = 0;
        }
        List<SoapObject> rows = new ArrayList<SoapObject>();
        for (int i = from; i < holder.getPropertyCount(); i++) {
            if (isRow(holder.getProperty(i))) {
                rows.add((SoapObject) holder.getProperty(i));
            }
        }
        return rows;
    }

    /** The reply's XxxResult text (a JSON text); "" on failure. */
    public static String getJsonFormal(String method, String[] keys, String[] values) {
        try {
            Object response = call(method, keys, values);
            return response == null ? "" : response.toString();
        } catch (Exception e) {
            LogUtils.printE(e.getMessage());
            return "";
        }
    }

    /**
     * House reply &lt;RESULT&gt;&lt;VALUE/&gt;&lt;ERRORMESSAGE/&gt;rows…&lt;/RESULT&gt;: retCode, ERRORMESSAGE
     * and one map per row of the properties it has; null on failure.
     */
    public static SoapResult getSoapResult(String method, String[] keys, String[] values, String[] properties) {
        return read(method, keys, values, properties, true);
    }

    /** As getSoapResult; the rows keep the reply's order. */
    public static SoapResult getSoapResult_order(String method, String[] keys, String[] values, String[] properties) {
        return read(method, keys, values, properties, true);
    }

    /** Reply &lt;RESULT&gt;rows…&lt;/RESULT&gt; without VALUE and ERRORMESSAGE; null on failure. */
    public static SoapResult getSoapResult_no_value(String method, String[] keys, String[] values, String[] properties) {
        return read(method, keys, values, properties, false);
    }

    private static SoapResult read(String method, String[] keys, String[] values, String[] properties, boolean withValue) {
        try {
            SoapObject result = result(method, keys, values);
            SoapResult soapResult = new SoapResult();
            if (withValue) {
                soapResult.setRetCode(text(result, "VALUE"));
                soapResult.setERRORMESSAGE(text(result, "ERRORMESSAGE"));
            }
            ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
            for (int k = withValue ? 2 : 0; k < result.getPropertyCount(); k++) {
                if (isRow(result.getProperty(k))) {
                    datas.add(row((SoapObject) result.getProperty(k), properties));
                }
            }
            soapResult.setDatas(datas);
            return soapResult;
        } catch (Exception e) {
            LogUtils.printE(e.getMessage());
            return null;
        }
    }

    /** VALUE, ERRORMESSAGE and the SOURCE rows (ID, UNIQUE_ID, NAME); never null, SOURCE never null. */
    public static GetClassCardSource GetClassCardSource(String method, String[] keys, String[] values) {
        GetClassCardSource bean = new GetClassCardSource();
        ArrayList<GetClassCardSource.SOURCE> sources = new ArrayList<GetClassCardSource.SOURCE>();
        bean.setSOURCE(sources);
        try {
            SoapObject result = result(method, keys, values);
            bean.setVALUE(text(result, "VALUE"));
            bean.setERRORMESSAGE(text(result, "ERRORMESSAGE"));
            for (SoapObject row : rows(result, "SOURCE")) {
                GetClassCardSource.SOURCE source = bean.new SOURCE();
                source.setID(text(row, "ID"));
                source.setUNIQUE_ID(text(row, "UNIQUE_ID"));
                source.setNAME(text(row, "NAME"));
                sources.add(source);
            }
        } catch (Exception e) {
            LogUtils.printE(e.getMessage());
        }
        return bean;
    }

    /** VALUE, ERRORMESSAGE and the CARDTYPES rows with their TRAINERS; never null, CARDTYPES never null. */
    public static ClassCards GetCardTypes(String method, String[] keys, String[] values) {
        ClassCards cards = new ClassCards();
        ArrayList<ClassCards.CARDTYPE> cardTypes = new ArrayList<ClassCards.CARDTYPE>();
        cards.setCARDTYPES(cardTypes);
        try {
            SoapObject result = result(method, keys, values);
            cards.setVALUE(text(result, "VALUE"));
            cards.setERRORMESSAGE(text(result, "ERRORMESSAGE"));
            for (SoapObject row : rows(result, "CARDTYPES")) {
                ClassCards.CARDTYPE cardType = cards.new CARDTYPE();
                cardType.setID(text(row, "ID"));
                cardType.setUNIQUEID(text(row, "UNIQUEID"));
                cardType.setNAME(text(row, "NAME"));
                cardType.setDAYS(text(row, "DAYS"));
                cardType.setPRICE(text(row, "PRICE"));
                cardType.setBINDNUM(text(row, "BINDNUM"));
                cardType.setTRAINERNUM(text(row, "TRAINERNUM"));
                ArrayList<ClassCards.CARDTYPE.TRAINER> trainers = new ArrayList<ClassCards.CARDTYPE.TRAINER>();
                for (SoapObject t : rows(row, "TRAINERS")) {
                    ClassCards.CARDTYPE.TRAINER trainer = cardType.new TRAINER();
                    trainer.setTRAINER_UNIQUEID(text(t, "TRAINER_UNIQUEID"));
                    trainer.setTRAINER_REALNAME(text(t, "TRAINER_REALNAME"));
                    trainers.add(trainer);
                }
                cardType.setTRAINERS(trainers);
                cardTypes.add(cardType);
            }
        } catch (Exception e) {
            LogUtils.printE(e.getMessage());
        }
        return cards;
    }

    /** VALUE, ERRORMESSAGE, TOTALMONEY and CARDLIST's CARD rows; never null, CARDLIST and CARD never null. */
    public static GetClassCardReport_bean GetClassCardReport(String method, String[] keys, String[] values) {
        GetClassCardReport_bean report = new GetClassCardReport_bean();
        GetClassCardReport_bean.CARDLIST cardList = report.new CARDLIST();
        ArrayList<GetClassCardReport_bean.CARDLIST.CARD> cards = new ArrayList<GetClassCardReport_bean.CARDLIST.CARD>();
        cardList.setCARD(cards);
        report.setCARDLIST(cardList);
        try {
            SoapObject result = result(method, keys, values);
            report.setVALUE(text(result, "VALUE"));
            report.setERRORMESSAGE(text(result, "ERRORMESSAGE"));
            report.setTOTALMONEY(text(result, "TOTALMONEY"));
            for (SoapObject row : rows(result, "CARDLIST")) {
                GetClassCardReport_bean.CARDLIST.CARD card = cardList.new CARD();
                card.setCARD_GUID(text(row, "CARD_GUID"));
                card.setCARD_NAME(text(row, "CARD_NAME"));
                card.setCARD_UNIQUE_ID(text(row, "CARD_UNIQUE_ID"));
                card.setCARD_MONEY(text(row, "CARD_MONEY"));
                card.setCARD_PAID(text(row, "CARD_PAID"));
                cards.add(card);
            }
        } catch (Exception e) {
            LogUtils.printE(e.getMessage());
        }
        return report;
    }

    /**
     * The reply's JSON {"VALUE":"0","ERRORMESSAGE":"","result":{"subjectguid":"…"}} as the bean;
     * throws when there is no reply or it does not parse.
     */
    public static AddSubjectForTrainerNew AddSubjectForTrainerNew(String method, String[] keys, String[] values) throws Exception {
        return JacksonUtil.json2pojo(getJsonFormal(method, keys, values), AddSubjectForTrainerNew.class);
    }
}
