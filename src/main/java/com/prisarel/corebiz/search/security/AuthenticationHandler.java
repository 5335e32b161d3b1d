/*
 * Checks each incoming XFire request before the service runs. It takes the caller's address,
 * requires an AuthenticationToken element in the SOAP header, and looks the client up by the
 * token's MAC address through ClientInfoOperation. A found client is placed in the Acegi security
 * context as a ROLE_MANAGER token, with the client name as principal and the caller's IP as
 * credentials. Status 0 or -1 ends the request with a sender fault.
 */
package com.prisarel.corebiz.search.security;

import com.prisarel.corebiz.search.log.CoreBizLogger;
import com.prisarel.corebiz.search.util.ClientInfoOperation;
import com.prisarel.corebiz.search.util.Endecrypt;
import com.google.common.cache.LoadingCache;

import javax.servlet.http.HttpServletRequest;

import org.acegisecurity.Authentication;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.fault.XFireFault;
import org.codehaus.xfire.handler.AbstractHandler;
import org.jdom.Element;

public class AuthenticationHandler extends AbstractHandler {
	private static LoadingCache<String,String> authenticationcache = null;

	/**
	 * 校验请求头中的身份验证信息，未通过时抛出XFireFault
	 */
	public void invoke(MessageContext cfx) throws Exception {  
		HttpServletRequest request = (HttpServletRequest)cfx.getProperty("XFireServletController.httpServletRequest");
		String remoteip = request.getRemoteAddr();
		// When the direct peer is the local host, a non-blank X-Real-IP header other than unknown
		// (in any case) is taken as the caller's address.
		if(remoteip.equals("127.0.0.1")){
			String ip = request.getHeader("X-Real-IP");
			if (ip!=null && !ip.trim().equals("") && !"unKnown".equalsIgnoreCase(ip)) {
				remoteip=ip;
			}
		}
		// A request with no SOAP header at all is rejected before the token is looked for.
		if(cfx.getInMessage().getHeader()==null){
			CoreBizLogger.LogError("请求必须包含验证信息");
        	throw new XFireFault("请求必须包含验证信息",XFireFault.SENDER);
        }
			Element token = cfx.getInMessage().getHeader().getChild("AuthenticationToken");
			if (token != null)  {
				// Only Macaddr is used for the lookup and ClientName for the principal. The
				// checked address is remoteip, not the RemoteAddr sent in the token.
				String macaddr = token.getChild("Macaddr").getValue();
				String remoteAddr = token.getChild("RemoteAddr").getValue();
				String clientname = token.getChild("ClientName").getValue();
				System.out.println("macaddr=" + macaddr);
				System.out.println("remoteAddr=" + remoteAddr);
				System.out.println("clientname="+clientname);
				int status = checkUser(clientname, macaddr, remoteip);
				if (status == 1){
					
				}else if (status == 0){
		        	  throw new XFireFault("非法的客户端",XFireFault.SENDER);
		          } else if (status == - 1){
					  throw new XFireFault("客户端过期",XFireFault.SENDER);
		          }
			}else{
				CoreBizLogger.LogError("请求必须包含身份验证信息");
				throw new XFireFault("请求必须包含身份验证信息",XFireFault.SENDER);
			}
	}
	/**
	 * 
	 * @param clientname 客户端名，注册的时候输入的名称
	 * @param macaddr 客户端地址
	 * @param remoteIP 请求方的IP地址
	 * @return 1 身份验证成功 0 未知客户端或身份验证失败 -1 服务过期
	 * 
	 */
	public int checkUser(String clientname,String macaddr,String remoteIP){
		ClientInfoOperation cio = new ClientInfoOperation();
		// The status from getClientByID is returned unchanged, and the client record is read from
		// cio only when that status is 1.
		int ret = cio.getClientByID(macaddr);
		if(ret == 1){
			String _clientname = "";
			String server_clientname = cio.getClientinfo().getClientname();
			// When the registered name differs from the sent one, the principal joins both with an
			// underscore. For example, registered A and sent B give A_B.
			if (!server_clientname.equals(clientname)){
				_clientname = server_clientname + "_" + clientname;
			}else{
				_clientname = server_clientname;
			}
			GrantedAuthorityImpl role = new GrantedAuthorityImpl("ROLE_MANAGER");
			GrantedAuthority[] roles = new GrantedAuthority[] {role}; 
			Authentication authN = new UsernamePasswordAuthenticationToken(_clientname,remoteIP,roles);
			SecurityContextHolder.getContext().setAuthentication(authN);
		}	
		return ret;
	}

	public boolean checkUser1(String clientcode,String macaddr,String remoteIP){
		Endecrypt crypt = new Endecrypt() ;
		
		String clientname = crypt.get3DESDecrypt(clientcode, macaddr);
		GrantedAuthorityImpl role = new GrantedAuthorityImpl("ROLE_MANAGER");
		GrantedAuthority[] roles = new GrantedAuthority[] {role}; 
		Authentication authN = new UsernamePasswordAuthenticationToken(clientname,remoteIP,roles);
		SecurityContextHolder.getContext().setAuthentication(authN);
		
		return true;
	}
}
