package com.rn.countryliqurenew;

// The day-wise sale of one outlet, chosen in the outlet list (daywise_sale_rpt's rows).
public class Daywise_outlet_sale extends daywise_sale_rpt {
    {
        title = "Day-wise Outlet Sale";
        pdf_name = "Daywise_outlet_sale_report.pdf";
        outlet_wise = true;
    }
}
