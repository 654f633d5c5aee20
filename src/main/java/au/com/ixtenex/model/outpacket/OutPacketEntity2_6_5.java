/*
 * Builds a paging request from a list value and a status. It adds either an id range, with an
 * optional page, or a sort string, and all of its own fields are public.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_6_5 extends OutPacketPagingEntity {


    public Integer list;

    public OutPacketEntity2_6_5(Integer list,Integer from,Integer to,String status)
    {
    	
    	this.list = list;
    	
    	// String concatenation turns the Integer bounds into text: from 0 and to 20 give fromId
    	// "0" and toId "20", and a null bound becomes "null" rather than throwing.
    	fromId = from+"";
    	toId = to+"";
    	
    	this.status = status;
    	
    }


    public String status;
    
    
    
    
    
    public OutPacketEntity2_6_5(Integer list,Integer from,Integer to,String status,int currentPage)
    {
    	
    	this.list = list;
    	
    	fromId = from+"";
    	toId = to+"";
    	
    	this.status = status;
    	this.page = currentPage;
    	
    }
    
    public int page;
    
    /**
     * This form does not touch fromId or toId and leaves page at 0.
     */
    public OutPacketEntity2_6_5(Integer list,String status,String sort)
    {
    	
    	this.list = list;
    	
    	this.status = status;
    	this.sort = sort;
    	
    }
    
    
    public String sort;
 

}
